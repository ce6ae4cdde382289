/*
 * Runs the counters' session calls in the app process and turns them into stored reports. Each
 * call first makes sure the database and request parameters exist for the api key, then writes
 * reports through addReport, which numbers them within the session and stamps them in seconds.
 * Preferences hold what outlives the process: the last session id, the install uuid and the last
 * update time seen. Each time the database reports a write, the prepared ReportSender is queued
 * again on the network sender; reports from earlier runs are queued once, when the database is
 * opened.
 */
package com.yandex.metrica;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * Service the counters bind to. It keeps the report database for the api key, records sessions
 * and their events there and, each time the database has written, queues a report of the stored
 * sessions on the network sender. A session lasts while the service is bound.
 */
public class MetricaService extends Service implements ReportDatabase.Listener {
    /** Manifest meta-data that replaces the default report url. */
    static final String REPORT_URL = "com.yandex.metrica.ReportUrl";

    /**
     * Binder calls arrive on binder threads; the stub only forwards them to the synchronized
     * methods below, so a resume and a pause never run at once.
     */
    private final IMetricaService.Stub binder = new IMetricaService.Stub() {
        @Override
        public void resumeSession(String apiKey) {
            MetricaService.this.resumeSession(apiKey);
        }

        @Override
        public void pauseSession(String apiKey) {
            MetricaService.this.pauseSession(apiKey);
        }
    };

    private AppInfo appInfo;
    private NetworkSender sender;
    private ReportDatabase database;
    private ReportSender reportSender;
    private SharedPreferences preferences;
    private int eventNumber;

    @Override
    public void onCreate() {
        super.onCreate();
        appInfo = new AppInfo(this);
        sender = new NetworkSender();
        preferences = SharedPrefsHelper.getPreferences(this, "_metrica");
        new TelephonyHelper.SignalStrengthListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The network sender is stopped before the database its senders were built on is closed;
        // database is still null if no counter ever called in.
        sender.shutdown();
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public void onReportsWritten() {
        // reportSender is set by open right after the database is built.
        sender.enqueue(reportSender);
    }

    private synchronized void resumeSession(String apiKey) {
        open(apiKey);
        // A running session is kept, so a second resume, as after a quick return to an activity,
        // adds no events.
        if (appInfo.getSessionId() >= 0) {
            return;
        }
        // Session ids continue across runs: with 4 stored, this session is 5, and 5 is committed
        // before anything refers to it.
        long sessionId = preferences.getLong("session_id", 0) + 1;
        preferences.edit().putLong("session_id", sessionId).commit();
        appInfo.setSessionId(sessionId);
        // Event numbers restart with each session, so the first event written below is number 1.
        eventNumber = 0;
        database.insertSession(sessionId);
        // INIT once after the app is installed or updated
        long updated = PackageTimes.getLastUpdateTime(getPackageManager(), getPackageName());
        // With Long.MIN_VALUE as the default, the first run always counts as an update; later runs
        // add the report only when the package's update time has moved forward.
        if (updated > preferences.getLong("init_time", Long.MIN_VALUE)) {
            preferences.edit().putLong("init_time", updated).commit();
            addReport(0);
        }
        addReport(2);
    }

    private synchronized void pauseSession(String apiKey) {
        open(apiKey);
        addReport(7);
    }

    private void addReport(int type) {
        // The time is whole seconds since the epoch, cast to int; the number is incremented before
        // the write, so events within a session run 1, 2, 3 without gaps.
        database.addReport("", ++eventNumber, type, "", (int) (System.currentTimeMillis() / 1000), appInfo.getSessionId());
    }

    /**
     * Builds the request parameters and opens the database on the first call.
     */
    private void open(String apiKey) {
        // Later calls keep the parameters and api key of the first call, whatever key they pass.
        if (database != null) {
            return;
        }
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            // A random UUID without its dashes, 32 hex characters, made once and kept in
            // preferences so it stays the same across runs.
            uuid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("uuid", uuid).commit();
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ReportParams params = new ReportParams();
        params.setUuid(uuid);
        params.setAppPlatform("android");
        params.setApiKey(apiKey);
        // Without an ANDROID_ID the uuid serves as the device id.
        params.setDeviceId(deviceId != null ? deviceId : uuid);
        params.setModel(Build.MODEL);
        params.setManufacturer(Build.MANUFACTURER);
        params.setOsVersion(Build.VERSION.RELEASE);
        params.setScreenWidth(metrics.widthPixels);
        params.setScreenHeight(metrics.heightPixels);
        params.setDpi(metrics.densityDpi);
        params.setDensity(metrics.density);
        params.setLanguage(Locale.getDefault().toString());
        // If the package is not found, the app version and the url stay unset.
        try {
            PackageManager pm = getPackageManager();
            params.setAppVersion(pm.getPackageInfo(getPackageName(), 0).versionName);
            Bundle metaData = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String url = metaData != null ? metaData.getString(REPORT_URL) : null;
            // A missing or empty meta-data value leaves the default url.
            if (!StringUtils.isNullOrEmpty(url)) {
                params.setUrl(url);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        database = new ReportDatabase(apiKey, this, this, new CounterConfiguration());
        reportSender = new ReportSender(database, params, appInfo);
        // Reports stored without a session from earlier runs
        sender.enqueue(new DatabaseReportSender(database, params, appInfo));
    }
}
