/*
 * Tells which of the app's processes the current code runs in. It finds the current pid in the
 * running-process list and compares that process's name with names from the package manifest. Each
 * check returns false when the package cannot be looked up or the current pid is absent from the
 * list.
 */
package com.yandex.metrica;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

final class ProcessChecker {
    public static final boolean isServiceProcess(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String mainProcess = pi.applicationInfo.processName;
        String serviceProcess = null;
        if (pi.services != null) {
            for (ServiceInfo si : pi.services) {
                // Only the MetricaService entry matters; if it is not declared, serviceProcess
                // stays null.
                if (MetricaService.class.getName().equals(si.name)) {
                    serviceProcess = si.processName;
                    break;
                }
            }
        }
        // A service that runs in the main process does not count as a separate service process, so
        // this returns false.
        if ((serviceProcess == null) || (serviceProcess.equals(mainProcess))) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
            if (proc.pid == android.os.Process.myPid()) {
                if (proc.processName.equals(serviceProcess)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Compares the current process name with the application's default process name from
     * applicationInfo.
     */
    public static final boolean isMainProcess(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String mainProcess = pi.applicationInfo.processName;
        boolean isSame = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo pInfo : manager.getRunningAppProcesses()) {
            if (pInfo.pid == android.os.Process.myPid()) {
                // Only the first entry with this pid is compared; the loop stops there.
                isSame = pInfo.processName.equals(mainProcess);
                break;
            }
        }
        return isSame;
    }
}
