package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared counter: binds MetricaService while an activity is resumed, asks it to start a
 * session on resume and to mark the session alive on pause. Calls made before the service is
 * connected wait and are passed on in order once it is.
 */
public class Counter {
    private static Counter instance;

    private final MetricaServiceConnector connector;
    private String apiKey;
    // true for a resume, false for a pause
    private final List<Boolean> pending = new ArrayList<Boolean>();

    private Counter(Context context) {
        connector = new MetricaServiceConnector(context);
        connector.addCounter(this);
    }

    /**
     * Only the first call creates the counter, and later calls keep it even with another context.
     * Synchronized, so two racing first calls still make one instance.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new Counter(context);
        }
    }

    /**
     * Null until initialize has run.
     */
    public static Counter sharedInstance() {
        return instance;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void onResumeActivity(Activity activity) {
        // Cancels the unbind scheduled by the last pause, so moving between activities keeps the
        // binding and its session.
        connector.cancelUnbind();
        report(true);
    }

    /**
     * The service stays bound for a while after a pause, so a quick return to an activity keeps
     * the session; the unbind ends it.
     */
    public void onPauseActivity(Activity activity) {
        report(false);
        connector.scheduleUnbind();
    }

    void onServiceConnected() {
        sendPending();
    }

    void onServiceDisconnected() {
        // Pending calls wait for the next connection.
    }

    private void report(boolean resume) {
        // Queued first, so the call keeps its order even when the service is not connected yet;
        // bind then leads to onServiceConnected, which sends it.
        pending.add(resume);
        if (connector.verifyService()) {
            sendPending();
        } else {
            connector.bind();
        }
    }

    private void sendPending() {
        IMetricaService service = connector.getService();
        try {
            while (service != null && !pending.isEmpty()) {
                if (pending.get(0)) {
                    service.resumeSession(apiKey);
                } else {
                    service.pauseSession(apiKey);
                }
                // Removed only after the service accepted it, so a call that throws stays at the
                // head of the queue for the next connection.
                pending.remove(0);
            }
        } catch (RemoteException e) {
        }
    }
}
