/*
 * Static permission check whose body returns true for any context and permission name.
 */
package com.bralerio.droid.base;

import android.content.Context;

public abstract class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return true;
    }
}
