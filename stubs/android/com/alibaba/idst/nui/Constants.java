// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui): the modes, levels, events and result codes of the stand-in.
package com.alibaba.idst.nui;

public class Constants {
    /** NativeNui() is a recognition instance; MODE_TTS makes a synthesis instance. */
    public enum ModeType { MODE_DIALOG, MODE_TTS }

    public enum LogLevel { LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE }

    /** TYPE_P2T: push to talk, runs until stopDialog (or the silence limits); TYPE_VAD: ends by itself on silence. */
    public enum VadMode { TYPE_P2T, TYPE_VAD }

    /** Recognition events passed to INativeNuiCallback.onNuiEventCallback. */
    public enum NuiEvent {
        EVENT_VAD_START,          // speech started
        EVENT_VAD_END,            // speech ended (end silence reached)
        EVENT_ASR_PARTIAL_RESULT, // AsrResult so far, during speech
        EVENT_ASR_RESULT,         // final AsrResult; the dialog is over
        EVENT_VAD_TIMEOUT,        // no speech within max_start_silence; the dialog is over (resultCode NO_SPEECH)
        EVENT_ASR_ERROR           // the dialog ended with an error; resultCode says which (NO_SPEECH: stopped before any speech)
    }

    /** Passed to INativeNuiCallback.onNuiAudioStateChanged: open the recorder, pause it, or close it. */
    public enum AudioState { STATE_OPEN, STATE_PAUSE, STATE_CLOSE }

    public static class NuiResultCode {
        public static final int SUCCESS = 0;
        /** Called before initialize / tts_initialize, after release, or without a callback. */
        public static final int NOT_INITIALIZED = 240001;
        /** A dialog or synthesis is already running. */
        public static final int BUSY = 240002;
        /** The dialog heard no speech. */
        public static final int NO_SPEECH = 240003;
    }
}
