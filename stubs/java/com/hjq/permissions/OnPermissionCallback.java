// Stand-in for XXPermissions (com.hjq.permissions): result callback of a permission request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that were granted; allGranted tells whether that is all of them. */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** Called with the permissions that were refused; doNotAskAgain when the system will not ask again. */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
