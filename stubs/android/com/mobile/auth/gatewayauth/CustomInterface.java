// Stand-in for the number-authentication SDK (com.mobile.auth.gatewayauth): click on a view added to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
