/*
 * Sets up a full-screen portrait one-key-login page on the PhoneNumberAuthHelper held by the base
 * class. The single method first registers a click listener that reacts to the SDK's event codes.
 * It then clears any earlier custom views and adds a switch view that opens LoginActivity, and
 * listens for that activity's result. Finally it picks an orientation, refreshes the screen size
 * and derives vertical offsets from mScreenHeightDp before passing one AuthUIConfig to the helper.
 * All of this works on the inherited mAuthHelper, mActivity and mContext.
 */
package com.sun.dev.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.sun.dev.R;
import com.sun.dev.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig {

    /**
     * Log tag shared by every log call in this class.
     */
    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        super(activity, phoneNumberAuthHelper);
    }

    /**
     * Registers listeners and custom views before the screen size is refreshed and the offsets are
     * computed, because the offsets read mScreenHeightDp.
     */
    @Override
    public void configAuthPage() {
        //添加自定义控件监听回调
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // An empty payload, or one that fails to parse, becomes an empty object, so
                // optBoolean then reads false.
                JSONObject jsonObject;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    } else {
                        jsonObject = new JSONObject();
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }

                // A code with no matching case is ignored, and the parsed payload goes unused.
                switch (code) {
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    // The back codes 700000, 700010 and 700011 close the SDK page and also finish
                    // mActivity, so the host activity does not stay open behind it.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    // The toast shows whenever isChecked is false or absent, which includes an
                    // empty or unparsable payload.
                    case "700002":
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                }


            }
        });

        // 一键登录自定义控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // These removals, along with the XML config removal above, clear any custom views that
        // were registered before, so calling configAuthPage again does not register "switch_msg"
        // twice.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();

        // Both backgrounds are loaded from the same drawable resource.
        Drawable logBtnBackground = mActivity.getDrawable(R.drawable.login_btn_bg);

        Drawable privacyAlertBtnBackground = mActivity.getDrawable(R.drawable.login_btn_bg);

        // The value 50 * 7 = 350 is passed to initSwitchView. Clicking the view starts
        // LoginActivity with request code 1002, which is the code the result listener below
        // checks, and then closes the auth page.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(50 * 7)).setRootViewId(0).setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Intent intent=new Intent(mActivity,LoginActivity.class);
                        mActivity.startActivityForResult(intent,1002);
                        mAuthHelper.quitLoginPage();
                    }
                }).build());

        // The auth page is closed only when the request code is 1002 and the result code is 1.
        // Every other result is only logged.
        mAuthHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(TAG, "requestcode="+requestCode+";resultcode="+resultCode+";data="+data);
                if (requestCode==1002&&resultCode==1){
                    mAuthHelper.quitLoginPage();
                }
            }
        });


        int screenOrientation;
        // An exact match, so API 26 alone gets SCREEN_ORIENTATION_BEHIND, and every other version,
        // lower or higher, gets sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // Called with the chosen orientation before mScreenHeightDp is read below.
        updateScreenSize(screenOrientation);

        // Takes 50 off the height and splits the rest into ten units using integer division. For
        // example, 750dp gives (750 - 50) / 10 = 70, which is also used as the login button
        // height.
        int unitHeight = (mScreenHeightDp - 50) / 10;

        // With a unit of 70, the login button sits at offset 280.
        int logBtnOffsetY = unitHeight * 4;

        // The multiply is done in double and then truncated. A unit of 70 gives 245, and a unit of
        // 71 gives 248.5, which becomes 248.
        int sloganOffsetY = (int) (unitHeight * 3.5);

        // The number field sits 10 below one unit, so a unit of 70 puts it at 80, above the slogan
        // and the button.
        int numberOffsetY = unitHeight + 10;


            // 自定义授权页控件
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("请阅读并同意")
                .setAppPrivacyOne("《用户协议》", "http://www.legal-pages.example/legal/user.html")
                .setAppPrivacyTwo("《隐私政策》", "http://www.legal-pages.example/legal/privacy.html")
                .setAppPrivacyThree("", "")
                .setAppPrivacyColor(ContextCompat.getColor(mActivity,R.color.black), Color.parseColor("#002E00"))
                .setPrivacyOneColor(Color.BLUE)
                .setPrivacyTwoColor(Color.BLUE)
                .setPrivacyThreeColor(Color.BLUE)
                .setPrivacyOperatorColor(Color.BLUE)
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .protocolLineSpaceDp(20)
                .privacyAlertProtocolLineSpaceDp(40)
                .setNavColor(Color.TRANSPARENT)
                .setWebHiddeProgress(true)
                .setNavTypeface(Typeface.SANS_SERIF)
                .setSloganTypeface(Typeface.SERIF)
                .setLogBtnTypeface(Typeface.MONOSPACE)
                .setSwitchTypeface(Typeface.MONOSPACE)
                .setProtocolTypeface(Typeface.MONOSPACE)
                 .setNumberTypeface(Typeface.MONOSPACE)
                .setPrivacyAlertContentTypeface(Typeface.MONOSPACE)
                .setProtocolNameTypeface(Typeface.SANS_SERIF)
                .protocolNameUseUnderLine(true)

                .setLightColor(true)
                .setBottomNavColor(Color.TRANSPARENT)
                .setWebNavTextSizeDp(20)

                // act动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setProtocolShakePath("protocol_shake")
                .setCheckBoxShakePath("protocol_shake")

                .setNumFieldOffsetY(numberOffsetY)
                .setNumberSizeDp(27)
                // 一键登录按钮相对屏幕左右边距、高度和文字大小
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(unitHeight)
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundPath("login_btn_bg")

                .setLogBtnOffsetY(logBtnOffsetY)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganOffsetY(sloganOffsetY)
                .setSloganTextSizeDp(11)

                .setScreenOrientation(screenOrientation)
                .setLogBtnBackgroundDrawable(logBtnBackground)
                .setPrivacyAlertBtnBackgroundImgDrawable(privacyAlertBtnBackground)


                .create());

    }
}
