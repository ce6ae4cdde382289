/*
 * Stores sessions and reports in a per-API-key SQLite database, writing through a background
 * DatabaseWorker thread. insertSession and addReport build ContentValues on the caller's thread,
 * hand them over under lock and wake the worker if it sleeps. The hand-off uses a single
 * pending-session slot and a report list. The worker drains both into the tables and then calls
 * the listener. Session rows also capture location, cell and network details gathered at insertion
 * time, guided by the current CounterConfiguration. Query, delete and update methods act on the
 * database directly on the caller's thread, and close stops the worker after it has written
 * everything queued.
 */
package com.yandex.metrica;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

class ReportDatabase extends SQLiteOpenHelper {
    @SuppressWarnings("unused")
    private static final String TAG = ReportDatabase.class.getSimpleName();
    
    /**
     * Called on the worker thread after each pass of writes, not on the thread that queued the
     * data.
     */
    public static interface Listener {
        public void onReportsWritten();
    }
    
    private DatabaseWorker worker;
    private Context context;
    private Listener listener;
    
    /**
     * Reports waiting to be written; added and drained under lock.
     */
    private final List<ContentValues> reportQueue;
    private final Object lock;
    
    /**
     * Holds at most one session, so a second insertSession before the worker writes replaces the
     * first.
     */
    private ContentValues pendingSession;
    private CounterConfiguration configuration;
    
    ReportDatabase(String apiKey, Context context, Listener listener, CounterConfiguration configuration) {
        // The name appends the API key to a fixed prefix, so each key gets its own database file.
        super(context, "db_metrica_" + apiKey, null, 5);
        this.context = context;
        this.listener = listener;
        this.reportQueue = new Vector<ContentValues>(100);
        lock = new Object();
        this.configuration = configuration;
        
        // The worker calls getWritableDatabase as soon as it runs, so table creation or upgrade
        // happens on its thread right after construction.
        worker = new DatabaseWorker();
        worker.setName("DatabaseWorker_" + apiKey);
        worker.start();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS reports (" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "value TEXT," +
                "number INTEGER," +
                "type INTEGER," +
                "time INTEGER," +
                "session_id TEXT )";
        db.execSQL(query);
        
        query = "CREATE TABLE IF NOT EXISTS sessions (" +
                "id INTEGER," +
                "start_time INTEGER," +
                "lat REAL," +
                "lon REAL," +
                "connection_type INTEGER," +
                "network_type TEXT," +
                "country_code INTEGER," +
                "operator_id INTEGER," +
                "cell_id INTEGER," +
                "lac INTEGER," +
                "signal_strength INTEGER )";
        db.execSQL(query);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them, losing all stored sessions and
        // reports.
        db.execSQL("DROP TABLE IF EXISTS reports");
        db.execSQL("DROP TABLE IF EXISTS sessions");
        onCreate(db);
    }
    
    /**
     * Returns the last known location of the first enabled provider that has one, in getProviders
     * order, and skips the GPS provider entirely. A provider whose call throws is passed over; the
     * result is null when none has a fix.
     */
    private Location findLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        Location bestLocation = null;
        if (providers != null) {
            for (String provider : providers) {
                if (provider != null && LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider))
                    continue;
                try {
                    bestLocation = manager.getLastKnownLocation(provider);
                } catch (Exception e) {
                }
                if (bestLocation != null) {
                    break;
                }
            }
        }
        return bestLocation;
    }

    private static final Class<?>[] NO_CLASSES = new Class[0];
    private static final Object[] NO_ARGS = new Object[0];

    /**
     * Starts from the serving GSM cell's lac and cell id and lets neighbouring cells override
     * them. It then adds country and operator codes parsed from the network operator string; a lac
     * or cell id still at -1 is left out of the row.
     */
    @SuppressWarnings("deprecation")
    private void putCellInfo(ContentValues values) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        int lac = -1;
        int cellId = -1;
        try {
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if(cellLocation != null && cellLocation instanceof GsmCellLocation) {
                GsmCellLocation loc = (GsmCellLocation) cellLocation;
                lac = loc.getLac();
                cellId = loc.getCid();
            }
        } catch(Exception e) {
        }
        
        List<NeighboringCellInfo> neighboringCells = new ArrayList<NeighboringCellInfo>();
        try {
            // If this call throws or gives null, the empty list stays and the loop below does nothing.
            neighboringCells.addAll(telephonyManager.getNeighboringCellInfo());
        } catch(Exception e) {
        }
        
        // strongest signal seen so far; the cell with it wins
        int strongestSignal = Integer.MIN_VALUE;
        for(NeighboringCellInfo cell : neighboringCells) {
            int neighbourCellId = cell.getCid();
            int neighbourLac = -1;
            try {
                // The lac, network type and scrambling-code getters are looked up by reflection,
                // so a platform lacking them leaves the defaults (-1, 0 and -1) instead of
                // failing.
                Method getLac = NeighboringCellInfo.class.getMethod("getLac", NO_CLASSES);
                neighbourLac = getLac == null ? -1 : (Integer) getLac.invoke(cell, NO_ARGS);
            } catch (Throwable e) {
            }
            int neighbourNetworkType = 0;
            try {
                Method getNetworkType = NeighboringCellInfo.class.getMethod("getNetworkType", NO_CLASSES);
                neighbourNetworkType = getNetworkType == null ? 0 : (Integer) getNetworkType.invoke(cell, NO_ARGS);
            } catch (Throwable e) {
            }
            int signal = cell.getRssi();
            // A neighbour without a cell id falls back to the value of getPsc as its id.
            if(neighbourCellId == -1) {
                try {
                    Method getPsc = NeighboringCellInfo.class.getMethod("getPsc", NO_CLASSES);
                    neighbourCellId = getPsc == null ? -1 : (Integer) getPsc.invoke(cell, NO_ARGS);
                } catch(Throwable e) {
                }
            }
            // GSM reports signal in ASU; convert to dBm
            if(neighbourCellId != -1 && signal != NeighboringCellInfo.UNKNOWN_RSSI && "GSM".equals(TimeUtils.getNetworkTypeName(neighbourNetworkType))) {
                // Example: ASU 15 gives 15*2-113 = -83 dBm; non-GSM neighbours keep their raw
                // value.
                signal = signal*2 - 113;
            }
            // The neighbour with the highest known signal overrides the serving cell's id and lac.
            if(neighbourCellId != -1 && signal != NeighboringCellInfo.UNKNOWN_RSSI && signal > strongestSignal) {
                // Because strongestSignal starts at Integer.MIN_VALUE, the first qualifying
                // neighbour always replaces the serving cell's values, including a lac of -1 when
                // its getter was unavailable.
                strongestSignal = signal;
                cellId = neighbourCellId;
                lac = neighbourLac;
            }
        }
        
        String operator = telephonyManager.getNetworkOperator();
        // The first three digits are the country code and the rest the network code, e.g. "310260"
        // gives 310 and 260; a length over 3 keeps the network code non-empty.
        if(operator != null && operator.length() > 3) {
            String mobileCountryCode = operator.substring(0,3);
            String mobileNetworkCode = operator.substring(3);
            
            values.put("country_code", Integer.valueOf(mobileCountryCode));
            values.put("operator_id", Integer.valueOf(mobileNetworkCode));
        }
        
        if(lac != -1)
            values.put("lac", Integer.valueOf(lac));
        if(cellId != -1)
            values.put("cell_id", Integer.valueOf(cellId));
    }
    
    /**
     * Builds a session row on the caller's thread. The start time is in whole seconds, and
     * coordinates come from the last known location when tracking is on, or from the manual values
     * when both are set. Cell details and the active network type are added too. The row is then
     * left for the worker rather than written here.
     */
    public void insertSession(long sessionId) {
        ContentValues values = new ContentValues();
        int startTime = (int) (System.currentTimeMillis() / 1000);
        values.put("id", sessionId);
        values.put("start_time", startTime);
        if (configuration.isLocationTrackingEnabled()) {
            Location location = findLocation();
            if (location != null) {
                values.put("lat", location.getLatitude());
                values.put("lon", location.getLongitude());
            }
        } else {
            if (configuration.getManualLatitude() != null && configuration.getManualLongitude() != null) {
                values.put("lat", configuration.getManualLatitude());
                values.put("lon", configuration.getManualLongitude());
            }
        }
        
        putCellInfo(values);
        
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connection details are skipped without ACCESS_NETWORK_STATE; a mobile network records
        // its subtype name and any other network its type name.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                values.put("connection_type", Integer.valueOf(activeNetwork.getType()));
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    values.put("network_type", activeNetwork.getSubtypeName());
                } else {
                    values.put("network_type", activeNetwork.getTypeName());
                }
            }
        }
        
        synchronized (lock) {
            pendingSession = values;
        }
        
        // Notifies under the worker's own monitor, the one it waits on, so the waiting flag read
        // here matches its state.
        synchronized(worker) {
            if(worker.isWaiting()) {
                worker.notify();
            }
        }
    }
    
    void addReport(String name, int number, int type, String value, int time, long sessionId) {
        // Negative session ids are dropped without error.
        if (sessionId < 0) {
            return;
        }
        
        // reports of type 4 may be stored without a session
        if (configuration.shouldStoreWithoutSession() && type == 4) {
            sessionId = 0;
        }
        
        ContentValues values = new ContentValues(5);
        values.put("name", name);
        values.put("value", value);
        values.put("number", number);
        values.put("type", type);
        values.put("time", time);
        values.put("session_id", sessionId);
        
        synchronized (lock) {
            reportQueue.add(values);
        }
        
        synchronized(worker) {
            if(worker.isWaiting()) {
                worker.notify();
            }
        }
    }
    
    /**
     * Removes only the session row; reports stored under that session id stay in the reports
     * table.
     */
    public void deleteSession(long sessionId) throws SQLiteException {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("sessions", String.format(Locale.US, "%s=?", "id"), new String[] { Long.toString(sessionId) });
    }
    
    public void deleteOldReports(long sessionId, int reportCount) throws SQLiteException {
        if (reportCount <= 0) {
            return;
        }

        // deletes the first reportCount reports of the session, ordered by id
        SQLiteDatabase db = getWritableDatabase();
        // LIMIT (reportCount-1), 1 picks the id of the reportCount-th report. Example: with ids
        // 10, 11, 12 and 13 and reportCount 3, offset 2 gives 12, so 10, 11 and 12 are deleted. A
        // failing delete is ignored.
        String query = String.format(Locale.US, "%s = %s AND %s <= ( SELECT %s FROM %s WHERE %s=%s ORDER BY %s ASC LIMIT %s, %s )", 
                "session_id", String.valueOf(sessionId),
                "id",
                "id", "reports", 
                "session_id", String.valueOf(sessionId),
                "id", 
                (reportCount - 1) + "",
                "1");
        try {
            db.delete("reports", query, null);
        } catch (Exception e) {
        }
    }
    
    public Cursor querySessions() throws SQLiteException {
        SQLiteDatabase db = getReadableDatabase();
        // Each returned cursor belongs to the caller, who must close it.
        return db.query("sessions", null, null, null, null, null, null, null);
    }
    
    public Cursor querySession(long sessionId) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("sessions", null, "id=?", new String[] { Long.toString(sessionId) }, null, null, null, null);
    }
    
    public Cursor queryReports(long sessionId) throws SQLiteException {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("reports", null, "session_id=?", new String[] { Long.toString(sessionId) }, null, null, null, null);
    }
    
    @Override
    public void close() {
        // Clears the running flag, then interrupts so a waiting worker leaves wait() and sees the
        // loop end; the database closes once the worker has written what is queued.
        worker.destroy();
        worker.interrupt();
        try {
            worker.join();
        } catch (InterruptedException e) {
        }
        super.close();
    }
    
    private class DatabaseWorker extends Thread {
        /**
         * running is true from start until destroy; waiting is true only while run is inside
         * wait().
         */
        private boolean running;
        private boolean waiting;
        private List<ContentValues> buffer;
        
        public DatabaseWorker() {
            running = false;
            waiting = false;
            buffer = new ArrayList<ContentValues>();
        }
        
        public synchronized void start() {
            running = true;
            super.start();
        }
        
        public synchronized void destroy() {
            running = false;
        }
        
        /**
         * Loops until destroy() and nothing is left queued; sleeps only when nothing is queued,
         * then moves all queued data into the database under the lock.
         */
        public void run() {
            SQLiteDatabase db = getWritableDatabase();
            while(running || reportQueue.size() != 0 || pendingSession != null) {
                if (reportQueue.size() == 0 && pendingSession == null) {
                    try {
                        synchronized (this) {
                            // Checked again under the lock the writers notify with, so data queued
                            // meanwhile is not left waiting.
                            waiting = reportQueue.size() == 0 && pendingSession == null;
                            if (waiting)
                                wait();
                            waiting = false;
                        }
                    } catch (InterruptedException e) {
                    }
                }
                
                // Writes happen while lock is held, so insertSession and addReport block on their
                // hand-off until the pass ends. The session row goes in before the reports of the
                // same pass, and a report that fails to insert is dropped.
                synchronized (lock) {
                    buffer.clear();
                    buffer.addAll(reportQueue);
                    reportQueue.clear();
                    if(pendingSession != null) {
                        db.insert("sessions", null, pendingSession);
                        pendingSession = null;
                    }
                    for (int i = 0; i < buffer.size(); i++) {
                        try {
                            db.insert("reports", null, buffer.get(i));
                        } catch (SQLiteException e) {
                        }
                    }
                }
                
                // Runs after every pass, including one woken by close with nothing to write.
                if (listener != null)
                    listener.onReportsWritten();
            }
        }
        
        public boolean isWaiting() {
            return waiting;
        }
    }

    /**
     * Overwrites a stored session's coordinates with the manual ones, only when tracking is off
     * and both manual values are set. It runs on the caller's thread, so a session still pending
     * for the worker has no row yet and is not changed.
     */
    void updateLocation(long sessionId) {
        if (configuration != null && !configuration.isLocationTrackingEnabled() && configuration.getManualLongitude() != null && configuration.getManualLatitude() != null) {
            SQLiteDatabase db = getWritableDatabase();
            double lat = configuration.getManualLatitude();
            double lon = configuration.getManualLongitude();
            
            db.execSQL(String.format(Locale.US, "UPDATE sessions SET lat = %s, lon = %s WHERE id = %s", String.valueOf(lat), String.valueOf(lon), String.valueOf(sessionId)));
        }
    }

    void setConfiguration(CounterConfiguration counterConfiguration) {
        // insertSession and addReport read the configuration at call time, so calls after this one
        // use the new values.
        this.configuration = counterConfiguration;
    }
}
