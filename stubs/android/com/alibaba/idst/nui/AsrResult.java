// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui): a recognition result. asrResult is JSON:
// {"payload":{"result":TEXT,"duration":MS},"stand_in":true}, where the stand-in's TEXT only says how many
// seconds of speech it heard (it recognises no words).
package com.alibaba.idst.nui;

public class AsrResult {
    public boolean finish;
    public int resultCode;
    public String asrResult;

    public AsrResult(boolean finish, int resultCode, String asrResult) {
        this.finish = finish;
        this.resultCode = resultCode;
        this.asrResult = asrResult;
    }
}
