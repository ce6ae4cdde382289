package com.yandex.metrica;

import android.content.Context;

/**
 * The app reports are sent for: its package (the app_id), its current session and its context.
 */
class AppInfo {
    private final Context context;
    // -1 while no session is running
    private volatile long sessionId = -1;

    AppInfo(Context context) {
        this.context = context;
    }

    /**
     * The package name serves as the app id, so every report from one app carries the same id.
     */
    public String getAppId() {
        return context.getPackageName();
    }

    /**
     * The field is volatile, so binder threads see the latest value; negative means no session is
     * running.
     */
    public long getSessionId() {
        return sessionId;
    }

    void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public Context getContext() {
        return context;
    }
}
