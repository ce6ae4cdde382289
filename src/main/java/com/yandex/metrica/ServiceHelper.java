package com.yandex.metrica;

import android.content.Context;
import android.content.Intent;

/**
 * Names the service a counter binds to: the MetricaService of the app's own package.
 */
final class ServiceHelper {
    private ServiceHelper() {
    }

    public static final Intent createServiceIntent(Context context) {
        // An explicit class name, so the bind reaches only the service in this package.
        return new Intent().setClassName(getServicePackage(context, null), MetricaService.class.getName());
    }

    /**
     * The package whose service is the main one. Each app uses its own service, so this is the
     * app's package whatever package is suggested.
     */
    public static final String getServicePackage(Context context, String suggested) {
        // The suggested package is ignored; any value, null included, gives the same result.
        return context.getPackageName();
    }
}
