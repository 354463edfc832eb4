// Stand-in for the number-authentication SDK (com.mobile.auth.gatewayauth): answers as the SDK does on a
// device that can't use one-key login. checkEnvAvailable and getLoginToken report failure code 600008
// (environment unavailable) through the TokenResultListener on the main thread; accelerateLoginPage reports
// the same through its PreLoginResultListener. The listener is read when the answer is delivered, so after
// setAuthListener(null) nothing more arrives. No auth page is ever shown; the page settings are accepted.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String CODE_ENV_UNAVAILABLE = "600008";
    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;

    /** Logging switch of the SDK's reporter. */
    public static class Reporter {
        private boolean loggerEnable;

        public void setLoggerEnable(boolean enable) { loggerEnable = enable; }
    }

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process; each call replaces its listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    private static String failure(String step) {
        try {
            return new JSONObject()
                    .put("code", CODE_ENV_UNAVAILABLE)
                    .put("msg", "one-key login is unavailable on this device (stand-in SDK, " + step + ")")
                    .toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail(String step) {
        final String ret = failure(step);
        if (reporter.loggerEnable) Log.i(TAG, step + " -> " + ret);
        main.post(() -> {
            TokenResultListener l = listener;
            if (l != null) l.onTokenFailed(ret);
        });
    }

    public Reporter getReporter() { return reporter; }

    public void setAuthSDKInfo(String info) { }

    public void setAuthListener(TokenResultListener l) { listener = l; }

    public void accelerateLoginPage(int timeoutMs, PreLoginResultListener l) {
        final String ret = failure("accelerateLoginPage");
        if (l != null) main.post(() -> l.onTokenFailed("", ret));
    }

    public void checkEnvAvailable() { fail("checkEnvAvailable"); }

    public void getLoginToken(Context context, int timeoutMs) { fail("getLoginToken"); }

    public void hideLoginLoading() { }

    public void quitLoginPage() { }

    public void userControlAuthPageCancel() { }

    public void setAuthPageUseDayLight(boolean b) { }

    public void closeAuthPageReturnBack(boolean b) { }

    public void keepAuthPageLandscapeFullSreen(boolean b) { }

    public void keepAllPageHideNavigationBar() { }

    public void expandAuthPageCheckedScope(boolean b) { }

    public void setUIClickListener(AuthUIControlClickListener l) { }

    public void setActivityResultListener(ActivityResultListener l) { }

    public void setAuthUIConfig(AuthUIConfig config) { }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) { }

    public void removeAuthRegisterXmlConfig() { }

    public void removeAuthRegisterViewConfig() { }

    public void removePrivacyAuthRegisterViewConfig() { }

    public void removePrivacyRegisterXmlConfig() { }
}
