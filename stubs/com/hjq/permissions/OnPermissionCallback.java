/* Stand-in for the XXPermissions library (com.hjq.permissions): result callback of a permission request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions; all is true when every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
