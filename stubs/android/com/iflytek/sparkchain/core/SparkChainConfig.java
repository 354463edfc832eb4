// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core): the credentials given to init.
package com.iflytek.sparkchain.core;

public class SparkChainConfig {
    String appID, apiKey, apiSecret;
    int logLevel;

    public static SparkChainConfig builder() { return new SparkChainConfig(); }

    public SparkChainConfig appID(String v) { appID = v; return this; }
    public SparkChainConfig apiKey(String v) { apiKey = v; return this; }
    public SparkChainConfig apiSecret(String v) { apiSecret = v; return this; }
    public SparkChainConfig logLevel(int v) { logLevel = v; return this; }
}
