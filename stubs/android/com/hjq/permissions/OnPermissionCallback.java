// Stand-in for XXPermissions (com.hjq.permissions): the request result callback. onGranted gets the granted
// permissions (all = every requested one); onDenied gets the refused ones (never = the user chose "don't ask
// again", i.e. the system will not show the dialog any more).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
