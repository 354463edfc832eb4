// Stand-in for the number-authentication SDK (com.mobile.auth.gatewayauth): results of activities started from the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
