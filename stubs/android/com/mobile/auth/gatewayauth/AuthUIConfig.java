// Stand-in for the number-authentication SDK (com.mobile.auth.gatewayauth): the auth page's look. The stand-in
// shows no auth page, so the settings are accepted and not used.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static class Builder {
        public Builder setPrivacyBefore(String a) { return this; }
        public Builder setAppPrivacyOne(String a, String b) { return this; }
        public Builder setAppPrivacyTwo(String a, String b) { return this; }
        public Builder setAppPrivacyThree(String a, String b) { return this; }
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setPrivacyOneColor(int a) { return this; }
        public Builder setPrivacyTwoColor(int a) { return this; }
        public Builder setPrivacyThreeColor(int a) { return this; }
        public Builder setPrivacyOperatorColor(int a) { return this; }
        public Builder setPrivacyOperatorIndex(int a) { return this; }
        public Builder setPrivacyState(boolean a) { return this; }
        public Builder setCheckboxHidden(boolean a) { return this; }
        public Builder setVendorPrivacyPrefix(String a) { return this; }
        public Builder setVendorPrivacySuffix(String a) { return this; }
        public Builder setSwitchAccHidden(boolean a) { return this; }
        public Builder setLogBtnToastHidden(boolean a) { return this; }
        public Builder protocolLineSpaceDp(int a) { return this; }
        public Builder privacyAlertProtocolLineSpaceDp(int a) { return this; }
        public Builder setNavColor(int a) { return this; }
        public Builder setWebHiddeProgress(boolean a) { return this; }
        public Builder setNavTypeface(Typeface a) { return this; }
        public Builder setSloganTypeface(Typeface a) { return this; }
        public Builder setLogBtnTypeface(Typeface a) { return this; }
        public Builder setSwitchTypeface(Typeface a) { return this; }
        public Builder setProtocolTypeface(Typeface a) { return this; }
        public Builder setNumberTypeface(Typeface a) { return this; }
        public Builder setPrivacyAlertContentTypeface(Typeface a) { return this; }
        public Builder setProtocolNameTypeface(Typeface a) { return this; }
        public Builder protocolNameUseUnderLine(boolean a) { return this; }
        public Builder setLightColor(boolean a) { return this; }
        public Builder setBottomNavColor(int a) { return this; }
        public Builder setWebNavTextSizeDp(int a) { return this; }
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setProtocolShakePath(String a) { return this; }
        public Builder setCheckBoxShakePath(String a) { return this; }
        public Builder setNumFieldOffsetY(int a) { return this; }
        public Builder setNumberSizeDp(int a) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int a) { return this; }
        public Builder setLogBtnHeight(int a) { return this; }
        public Builder setLogBtnTextSizeDp(int a) { return this; }
        public Builder setLogBtnBackgroundPath(String a) { return this; }
        public Builder setLogBtnOffsetY(int a) { return this; }
        public Builder setSloganText(String a) { return this; }
        public Builder setSloganOffsetY(int a) { return this; }
        public Builder setSloganTextSizeDp(int a) { return this; }
        public Builder setScreenOrientation(int a) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable a) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable a) { return this; }

        public AuthUIConfig create() { return new AuthUIConfig(); }
    }
}
