// Stand-in for XXPermissions (not served): what a permission request reports.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The granted ones; all is true when every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied ones; never is not tracked by this stand-in and is always false. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
