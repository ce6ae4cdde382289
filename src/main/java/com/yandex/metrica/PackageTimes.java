/*
 * Estimates when a package was last installed or updated by taking the latest of the package
 * manager's install time, its update time and the APK file's modification time.
 */
package com.yandex.metrica;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

final class PackageTimes {
    public static final long getLastUpdateTime(PackageManager pm, String pkg) {
        // A source that fails leaves its -1, so the result is -1 only when both fail. Example:
        // install 1000, update 5000 and APK 4000 give 5000.
        long packageTime = -1, apkTime = -1;
        
        try {
            if (TimeUtils.hasApiLevel(Build.VERSION_CODES.FROYO)) {
                PackageInfo pi = pm.getPackageInfo(pkg, 0);
                packageTime = Math.max(pi.firstInstallTime, pi.lastUpdateTime);
            }
        } catch (Exception e) {
        }
        
        try {
            String path = pm.getApplicationInfo(pkg, 0).sourceDir;
            File apkFile = new File(path);
            if (apkFile.exists()) {
                apkTime = apkFile.lastModified();
            }
        } catch (Exception e) {
        }
        
        return Math.max(packageTime, apkTime);
    }
}
