/*
 * Runs carrier one-key phone login. onCreate sets up the PhoneNumberAuthHelper with a token
 * listener, builds the auth page UI config, and then requests a login token. A token that arrives
 * is sent to the server through LoginRepository. An accepted reply saves login state and opens
 * MainActivity. A failed token or a rejected reply opens LoginActivity under request 1002, and
 * that activity's result decides between opening MainActivity and finishing. The helper, the
 * listener and the UI config are shared fields, so sdkInit must run before the other steps.
 */
package com.sun.dev.onekeylogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sun.dev.R;
import com.sun.dev.activity.MainActivity;
import com.sun.dev.entity.RegisterBean;
import com.sun.dev.login.LoginActivity;
import com.sun.dev.login.LoginRepository;
import com.sun.dev.util.SharedHelper;
import com.sun.dev.util.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OneKeyLoginActivity extends Activity {
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    /**
     * Set in sdkInit and passed to both getInstance calls. It is detached with
     * setAuthListener(null) once a token succeeds or fails, so later SDK callbacks are no longer
     * handled.
     */
    private TokenResultListener mTokenResultListener;
    PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private ProgressDialog mProgressDialog;
    private BaseUIConfig mUIConfig;
    /**
     * Order matters here: sdkInit creates the helper that BaseUIConfig.init receives, and
     * mUIConfig must exist before oneKeyLogin calls configAuthPage and before onResume uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_login);

        sdkInit("YOUR_AUTH_SDK_INFO");

        mUIConfig = BaseUIConfig.init(0, this, mPhoneNumberAuthHelper);

        oneKeyLogin();
    }

    public void sdkInit(String authSdkInfo) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                // Every success callback closes the spinner that getLoginToken showed, whatever
                // the code turns out to be.
                hideLoadingDialog();
                Log.e(TAG, "获取token成功");
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);

                    // Codes are compared as strings. 600001 is only logged, and only 600000 passes
                    // its token on to getResultWithToken.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + ret);
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i(TAG, "获取token成功");
                        getResultWithToken(tokenRet.getToken());
                        // After the token is handed off, the listener is detached, so the server
                        // reply in getResultWithToken decides what happens next.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.e(TAG, "获取token失败：" + ret);
                hideLoadingDialog();
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);

                    // Code 700000 just ends this screen, and any other code falls back to
                    // LoginActivity. If parsing throws, neither branch runs, but the auth page is
                    // still closed and the listener detached below.
                    if ("700000".equals(tokenRet.getCode())) {

                        finish();

                    } else {

                        ToastUtils.INSTANCE.show(OneKeyLoginActivity.this, "一键登录失败");
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        // Request code 1002 sends LoginActivity's result back to onActivityResult.
                        startActivityForResult(intent, 1002);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };

        //     获取PhoneNumberAuthHelper实例
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        mPhoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);

//        加速
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {

            }

            @Override
            public void onTokenFailed(String vendor, String ret) {

            }
        });
    }

    /**
     * 授权
     */
    private void oneKeyLogin() {

        // Gets the helper again with the application context and the same listener, and replaces
        // the field set in sdkInit. The options below apply to this instance.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable();
        mUIConfig.configAuthPage();

        mPhoneNumberAuthHelper.userControlAuthPageCancel();

        mPhoneNumberAuthHelper.setAuthPageUseDayLight(true);

        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true);

        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();

        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(false);

        // 拉起授权页
        getLoginToken(5000);

    }

    /**
     * 拉取Token
     */
    public void getLoginToken(int timeOut) {
        // The result comes back asynchronously through mTokenResultListener, which hides the
        // dialog shown on the next line.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoadingDialog("正在唤起授权页");
    }

    /**
     * 使用token校验手机号
     */
    public void getResultWithToken(String phoneToken) {
        ExecutorManager.run(() -> {
            runOnUiThread(() -> {
                // The request subscribes on the io scheduler and delivers onNext and onError on
                // the main thread, so the toasts, activity starts and finish calls in this
                // observer run on the UI thread.
                new LoginRepository().oneKeyLogin(phoneToken)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RegisterBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(RegisterBean registerBean) {
                                // A refused token carries no data and takes the error path.
                                if (registerBean.getCode() != 200 || registerBean.getData() == null) {
                                    onError(new IllegalStateException(registerBean.getMsg()));
                                    return;
                                }
                                // The lambda fills the editor and returns it. The stored token and
                                // phone_num come from the server response, not from the carrier
                                // token.
                                SharedHelper.INSTANCE.getEdit(sharedEdit -> {
                                    sharedEdit.putBoolean("is_login", true);
                                    sharedEdit.putString("token", registerBean.getData().getAccess_app_token());
                                    sharedEdit.putString("phone_num", registerBean.getData().getPhone());
                                    return sharedEdit;
                                });
                                //友盟初始化
                                UMConfigure.init(OneKeyLoginActivity.this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                                Intent intent = new Intent(OneKeyLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // The SDK auth page is closed on its own; finishing this activity
                                // does not close it.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                finish();
                            }

                            // Falls back to LoginActivity as a failed token does; the listener is
                            // already detached, so nothing else would answer.
                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.INSTANCE.show(OneKeyLoginActivity.this, "一键登录失败");
                                startActivityForResult(new Intent(OneKeyLoginActivity.this, LoginActivity.class), 1002);
                                mPhoneNumberAuthHelper.quitLoginPage();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            });
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        mUIConfig.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both fallback paths launch LoginActivity with 1002. A result code of 1 counts as a
        // finished login and goes to MainActivity. Any other result, including RESULT_CANCELED
        // (0), only finishes this activity.
        if (requestCode == 1002) {
            if (resultCode == 1) {
                //友盟初始化
                UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                startActivity(new Intent(this, MainActivity.class));
                mPhoneNumberAuthHelper.quitLoginPage();
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * 显示loading框
     *
     * @param msg 可填写loading框提示语
     */
    public void showLoadingDialog(String msg) {
        // The dialog is created once and then reused. Each call only replaces the message, so
        // repeated calls do not stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 隐藏loading框
     */
    public void hideLoadingDialog() {
        // Does nothing if showLoadingDialog was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
