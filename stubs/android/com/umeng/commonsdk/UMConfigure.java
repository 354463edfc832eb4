// Stand-in for the umeng common SDK (com.umeng.commonsdk): analytics init only records that it was called; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i("UMConfigure", "stand-in init: appKey=" + appKey + ", channel=" + channel + ", deviceType=" + deviceType);
    }
}
