// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui): what a recognition instance calls back, on its worker thread.
package com.alibaba.idst.nui;

public interface INativeNuiCallback {
    /** kwsResult is always null; asrResult is set for the partial and final result events, else null. */
    void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult);

    /** Fill buffer with up to len bytes of 16-bit mono PCM; return the count filled (0 or less: none now). */
    int onNuiNeedAudioData(byte[] buffer, int len);

    /** STATE_OPEN when a dialog starts (start recording), STATE_CLOSE when it ends (stop recording). */
    void onNuiAudioStateChanged(Constants.AudioState state);

    /** Level of the last 20 ms of audio, in dB below full scale (-160..0). */
    void onNuiAudioRMSChanged(float val);
}
