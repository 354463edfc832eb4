// Stand-in for the Alipay SDK (com.alipay.sdk.app): there is no Alipay here, so every payment ends unpaid
// with the user-cancelled result ("6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Called off the main thread like the real one; returns resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("memo", "支付已取消 (Alipay stand-in: nothing was paid)");
        r.put("result", "");
        return r;
    }
}
