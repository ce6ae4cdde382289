/*
 * Tells whether a package holds a permission, treating a null permission as granted.
 */
package com.yandex.metrica;

import android.content.pm.PackageManager;

final class PackagePermissions {
    public static final boolean hasPermission(PackageManager pm, String packageName, String permission) {
        return permission == null || pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }
}
