/*
 * Keeps one binding to the remote IMetricaService that several Counter objects share. bind()
 * starts the bind, and the ServiceConnection callbacks store or drop the binder and pass each
 * change on to every registered counter. A Handler-posted task tears the binding down ten seconds
 * after scheduleUnbind, unless cancelUnbind or a later scheduleUnbind resets the timer.
 * verifyService drops a connection whose package differs from the one ServiceHelper currently
 * reports. The callbacks, the handler task and the public methods all read and write the same
 * service, bound and servicePackage fields.
 */
package com.yandex.metrica;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

class MetricaServiceConnector {
    @SuppressWarnings("unused")
    private static final String TAG = MetricaServiceConnector.class.getSimpleName();
    private final Context context;
    
    private IMetricaService service;
    private boolean bound;
    private String servicePackage;
    
    private List<Counter> counters;
    
    private Handler handler;
    /**
     * Runs on the handler's thread once the delay passes. Any failure from unbinding is swallowed,
     * and the cached binder and package are cleared in every case, so isConnected reports false
     * afterwards.
     */
    private Runnable unbindTask = new Runnable() {
        public void run() {
            if(context != null && connection != null && isConnected()) {
                try {
                    unbind();
                } catch (Exception e) {
                }
            }
            clearConnection();
        }
    };
    
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            MetricaServiceConnector.this.service = IMetricaService.Stub.asInterface(service);
            servicePackage = name.getPackageName();
            
            // Iterates a copy, so a counter that registers another counter during its callback
            // does not change the list being walked.
            ArrayList<Counter> activeCounters = new ArrayList<Counter>(counters);
            for(Counter counter : activeCounters) {
                counter.onServiceConnected();
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            service = null;
            
            ArrayList<Counter> activeCounters = new ArrayList<Counter>(counters);
            for(Counter counter : activeCounters) {
                counter.onServiceDisconnected();
            }
        }
    };
    
    public MetricaServiceConnector(Context context) {
        this.context = context.getApplicationContext();
        counters = new ArrayList<Counter>();
        
        // The no-argument Handler attaches to the Looper of the thread running the constructor, so
        // unbindTask later runs on that thread; building one on a thread without a Looper throws.
        handler = new Handler();
    }

    public void bind() {
        // Guarded by bound, which becomes true only when onServiceConnected runs.
        if(!bound) {
            context.bindService(ServiceHelper.createServiceIntent(context), connection, Context.BIND_AUTO_CREATE);
        }
    }
    
    public void unbind() {
        if(bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
    
    private void clearConnection() {
        service = null;
        servicePackage = null;
    }

    public boolean verifyService() {
        if(service != null) {
            String mainPackage = ServiceHelper.getServicePackage(context, null);
            // A null stored package also counts as a mismatch; after dropping the binding the
            // method returns false.
            if(servicePackage == null || !servicePackage.equals(mainPackage)) {
                unbind();
                clearConnection();
            }
        }
        return service != null;
    }

    public void scheduleUnbind() {
        // Removing first keeps at most one pending unbind, so each call restarts the ten-second
        // countdown.
        handler.removeCallbacks(unbindTask);
        handler.postDelayed(unbindTask, 10000L);
    }
    
    void cancelUnbind() {
        handler.removeCallbacks(unbindTask);
    }

    public boolean isConnected() {
        return service != null;
    }
    
    public IMetricaService getService() {
        return service;
    }
    
    public void addCounter(Counter counter) {
        counters.add(counter);
    }
}
