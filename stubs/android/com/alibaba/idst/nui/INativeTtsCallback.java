// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui): what a synthesis instance calls back, on its worker thread.
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    enum TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_PAUSE, TTS_EVENT_RESUME, TTS_EVENT_ERROR }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    /** data: 16-bit little-endian mono PCM at the "sample_rate" param (16000 by default); info is "" here. */
    void onTtsDataCallback(String info, int infoLen, byte[] data);

    /** Loudness of the chunk just delivered, 0..100. */
    void onTtsVolCallback(int vol);
}
