// Stand-in for the number-authentication SDK (com.mobile.auth.gatewayauth): a token result parsed from its JSON string.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        TokenRet r = new TokenRet();
        r.code = o.optString("code");
        r.msg = o.optString("msg");
        r.token = o.optString("token", null);
        return r;
    }

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getToken() { return token; }
}
