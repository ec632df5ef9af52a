package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the AndPermission library's permission check (not served here): only the member the project calls.
 */
public class AndPermission {

    /** True only when every named permission is granted to the context. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
