// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui): a wake-word result; the stand-in never spots one (always null).
package com.alibaba.idst.nui;

public class KwsResult {
    public String kws;
}
