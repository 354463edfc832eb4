// Stand-in for the number-authentication SDK (com.mobile.auth.gatewayauth): a custom view for the auth page.
// The stand-in shows no auth page, so the view is accepted and not used.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    private AuthRegisterViewConfig() {
    }

    public static class Builder {
        public Builder setView(View view) { return this; }
        public Builder setRootViewId(int id) { return this; }
        public Builder setCustomInterface(CustomInterface c) { return this; }
        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(); }
    }
}
