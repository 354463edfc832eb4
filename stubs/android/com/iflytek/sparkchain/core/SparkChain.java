// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core): init records the config and returns 0
// (success). The app calls nothing else of the SDK; there is no engine behind it.
package com.iflytek.sparkchain.core;

import android.content.Context;
import android.util.Log;

public class SparkChain {
    private static final SparkChain INSTANCE = new SparkChain();
    private SparkChainConfig config;

    public static SparkChain getInst() { return INSTANCE; }

    public int init(Context context, SparkChainConfig config) {
        this.config = config;
        Log.i("SparkChain", "stand-in init, appID=" + config.appID);
        return 0;
    }
}
