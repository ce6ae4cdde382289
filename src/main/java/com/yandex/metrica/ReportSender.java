/*
 * Builds one protobuf ReportEnvelope from stored sessions and their reports, gzips it and hands it
 * to NetworkTask as the request body. Once the server answers HTTP 200, it prunes storage.
 * shouldSend must run first: it resets the byte counter, sets the URL and calls buildSessions,
 * which uses buildSessionRecord and buildEvent for each session. These three methods share the
 * sentBytes counter that caps one envelope at about 260096 bytes of serialized parts, and
 * isComplete reads the envelope kept by shouldSend.
 */
package com.yandex.metrica;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.yandex.metrica.ReportProto.ReportEnvelope;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.EventRecord;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.EventRecord.EventType;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.SessionInfo;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.SessionInfo.LocationInfo;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo.CellularNetworkInfo;
import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo.NetworkType;
import com.yandex.metrica.ReportProto.TimeInfo;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

class ReportSender extends NetworkTask {

    /**
     * record for sending
     */
    ReportEnvelope envelope;

    /**
     * Source of sessions and reports, and the store that isComplete deletes from after a
     * successful send.
     */
    ReportDatabase storage;

    ReportParams deviceInfo;

    AppInfo appInfo;

    /**
     * Running total of the serialized sizes of the time, location, network and event messages
     * added to the current envelope; compared against 260096 to stop adding sessions and events.
     */
    int sentBytes = 0;

    /**
     * Sender builds a {@code ReportEnvelope} message from the sessions stored in {@code storage},
     * using the device params given by {@code deviceInfo}.
     *
     * Subclasses may override {@code querySessionCursor} to choose the session list.
     */
    public ReportSender(ReportDatabase storage, ReportParams deviceInfo, AppInfo appInfo) {
        this.storage = storage;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
    }

    /*
     * (non-Javadoc)
     * @see com.yandex.metrica.NetworkTask#shouldSend()
     */
    @Override
    public boolean shouldSend() {

        if (!deviceInfo.isValid())
        return false;

        final StringBuilder builder = new StringBuilder(deviceInfo.getUrl());
        try{
            // Both are reset before building, so a retry starts from an empty envelope and a zero
            // byte count; if building throws, envelope stays null.
            this.envelope = null;
            this.sentBytes = 0;

            // 'report?' is appended straight onto deviceInfo.getUrl() with no separator added,
            // followed by fixed-name query parameters in this order.
            builder.append("report?");
            builder.append("uuid").append("=").append(deviceInfo.getUuid());
            builder.append("&").append("app_platform").append("=").append(deviceInfo.getAppPlatform());
            builder.append("&").append("analytics_sdk_version").append("=").append(deviceInfo.getPlatformId());
            builder.append("&").append("app_version_name").append("=").append(deviceInfo.getAppVersion());
            // getApiKey is overridable, so subclasses can send a different api_key on the same
            // URL.
            builder.append("&").append("api_key").append("=").append(getApiKey());
            
            builder.append("&").append("deviceid").append("=").append(deviceInfo.getDeviceId());
            builder.append("&").append("model").append("=").append(deviceInfo.getModel());
            builder.append("&").append("manufacturer").append("=").append(deviceInfo.getManufacturer());
            builder.append("&").append("os_version").append("=").append(deviceInfo.getOsVersion());
            builder.append("&").append("screen_width").append("=").append(deviceInfo.getScreenWidth());
            builder.append("&").append("screen_height").append("=").append(deviceInfo.getScreenHeight());
            builder.append("&").append("screen_dpi").append("=").append(deviceInfo.getDpi());
            builder.append("&").append("scalefactor").append("=").append(deviceInfo.getDensity());
            builder.append("&").append("locale").append("=").append(deviceInfo.getLanguage());
            builder.append("&").append("app_id").append("=").append(appInfo.getAppId());
            builder.append("&").append("ver").append("=").append(deviceInfo.getProtocol());

            setUrl(builder.toString());


            final ArrayList<SessionRecord> sessions = buildSessions();

            this.envelope = ReportEnvelope.newBuilder()
            .setSendTime(createTimeInfo((int)(System.currentTimeMillis()/1000)))
            .addAllSessions(sessions)
            .build();

            final byte[] reportBytes = envelope.toByteArray();
            try {                            

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final GZIPOutputStream gout = new GZIPOutputStream(baos);
                gout.write(reportBytes, 0, reportBytes.length);
                gout.finish();

                setBody(baos.toByteArray());
                setEncoding("gzip");

            }catch(Exception e){
                // If compression throws, the uncompressed protobuf bytes are sent and labelled
                // identity instead.
                setBody(reportBytes);
                setEncoding("identity");
            }

            return true;
        }catch(Exception e){
            return false;
        }
    }

    protected String getApiKey() {
        return deviceInfo.getApiKey();
    }

    /*
     * (non-Javadoc)
     * @see com.yandex.metrica.NetworkTask#isComplete()
     */
    @Override
    public boolean isComplete() {
        // Only an exact 200 counts as success; any other code keeps every stored report for a
        // later send.
        boolean result = (getResponseCode() == HttpURLConnection.HTTP_OK);
        if(result){
            //clean
            for(final SessionRecord sessionRecord : envelope.getSessionsList()){
                // The count comes from the envelope built in shouldSend, so isComplete must follow
                // the shouldSend that built it.
                storage.deleteOldReports(sessionRecord.getId(), sessionRecord.getEventsCount());
                // The current session, per appInfo.getSessionId(), keeps its row here even when
                // all its reports are gone.
                if(sessionRecord.getId() != appInfo.getSessionId()){
                    final Cursor cursor = storage.queryReports(sessionRecord.getId());
                    // Other sessions lose their row only once no reports remain for them.
                    if(cursor.getCount() == 0){
                        storage.deleteSession(sessionRecord.getId());
                    }
                    cursor.close();
                }
            }
        }
        return result;
    }

    protected Cursor querySessionCursor() {
        return storage.querySessions();
    }

    /**
     * Filters session
     */
    protected boolean shouldSkip(long sessionId) {
    	// Default rule skips only session id 0, which DatabaseReportSender sends separately by
    	// returning false.
    	return 0 == sessionId;
    }

    /**
     * Builds sessions for sending to the server. Sessions are filtered by {@link #shouldSkip(long)}
     * and building stops once about 260096 bytes have been collected.
     */
    protected ArrayList<SessionRecord> buildSessions() {
        final ArrayList<SessionRecord> sessions = new ArrayList<SessionRecord>();
        final Cursor cursor = querySessionCursor();
        // An empty cursor skips the loop and yields an empty list, so the envelope is still sent
        // with no sessions.
        if(cursor.moveToFirst()){
            // cv is reused for every row; cursorRowToContentValues writes each column of the
            // current row into it, so values do not carry over.
            final ContentValues cv = new ContentValues();
            do{
                DatabaseUtils.cursorRowToContentValues(cursor, cv);
                // Inside this do-while, the continue below jumps to the loop condition, so a
                // skipped session still advances the cursor and rechecks the byte cap.
                final long sessionId = cv.getAsLong("id");

                //skip session if needed
                if(shouldSkip(sessionId)) continue;
                final TimeInfo time = createTimeInfo(cv.getAsInteger("start_time"));
                sentBytes += time.getSerializedSize();

                LocationInfo location = null;
                NetworkInfo network = null;

                // Location is added only when lat is stored; lon is then read from the same row.
                if(cv.getAsDouble("lat") != null){
                    final double lat = cv.getAsDouble("lat");
                    final double lon = cv.getAsDouble("lon");
                    location = LocationInfo.newBuilder().setLat(lat).setLon(lon).build();
                    sentBytes += location.getSerializedSize();
                }

                if(cv.get("connection_type") != null){
                    // Only a stored connection_type of 1 maps to network type number 1; any other
                    // value, such as 2, maps to 0.
                    final boolean connection_type = cv.getAsInteger("connection_type") == 1;
                    final String network_type = cv.getAsString("network_type");
                    // Missing cellular fields default to 0 instead of being left unset.
                    final int country_code = cv.getAsInteger("country_code") != null ? cv.getAsInteger("country_code") : 0;
                    final int operator_id = cv.getAsInteger("operator_id") != null ? cv.getAsInteger("operator_id") : 0;
                    final int cell_id = cv.getAsInteger("cell_id") != null ? cv.getAsInteger("cell_id") : 0;
                    final int lac= cv.getAsInteger("lac") != null ? cv.getAsInteger("lac") : 0;

                    // Signal strength is not stored per session: every session in this envelope
                    // gets the latest value TelephonyHelper saved, or 0 if none was saved yet.
                    final int signalStrength = SharedPrefsHelper.getPreferences(appInfo.getContext(), "_phonepreferences").getInt("signalStrength", 0);
                    
                    network = NetworkInfo.newBuilder()
                    		.setConnectionType(NetworkType.forNumber(connection_type ? 1 : 0))
                    		.setCellularNetworkInfo(CellularNetworkInfo.newBuilder()
                    				.setNetworkType(network_type)
                    				.setCountryCode(country_code)
                    				.setOperatorId(operator_id)
                    				.setCellId(cell_id)
                    				.setLac(lac)
                    				.setSignalStrength(signalStrength)
                    				.build())
                    		.build();

                    sentBytes += network.getSerializedSize();
                }

                final SessionRecord session = buildSessionRecord(sessionId, time, location, network);
                sessions.add(session);
            }while(cursor.moveToNext() && sentBytes < 260096);
            cursor.close();
            return sessions;
        }
        cursor.close();
        return sessions;
    }

    /**
     * Builds one SessionRecord with its description and as many of the session's reports as fit
     * under the shared byte cap; each event raises sentBytes through buildEvent.
     */
    private SessionRecord buildSessionRecord(long sessionId, TimeInfo time,
            LocationInfo location, NetworkInfo network) {
        final SessionRecord.Builder builder = SessionRecord.newBuilder();
        builder.setId(sessionId);

        final SessionInfo.Builder infoBuilder = SessionInfo.newBuilder();
        infoBuilder.setStartTime(time);
        infoBuilder.setLocale(deviceInfo.getLanguage());
        if(location != null)
            infoBuilder.setLocation(location);
        if(network != null)
        	infoBuilder.setNetworkInfo(network);
        builder.setSessionDesc(infoBuilder.build());

        // Events add to the same sentBytes counter. Once it reaches 260096 after an event, the
        // rest of this session's reports are left out. Those reports stay stored because only
        // getEventsCount of them are deleted.
        final Cursor reportCursor = storage.queryReports(sessionId);
        if(reportCursor.moveToFirst()){
            final ContentValues rcv = new ContentValues();
            do{
                DatabaseUtils.cursorRowToContentValues(reportCursor, rcv);
                final String name = rcv.getAsString("name");
                final String value = rcv.getAsString("value");
                final Integer number = rcv.getAsInteger("number");
                final Integer etime = rcv.getAsInteger("time");

                EventRecord event = null;
                // type is unboxed here; name and value go into different event fields depending on
                // the type.
                final int type = rcv.getAsInteger("type");
                // Types without a case, such as 3, leave event null and add no event.
                switch(type){
                case 0:
                    event = buildEvent(number, etime, "", EventType.EVENT_INIT, "");
                    break;
                case 1:
                    event = buildEvent(number, etime, name, EventType.EVENT_CLIENT, "");
                    break;
                case 2:
                    event = buildEvent(number, etime, "", EventType.EVENT_START, "");
                    break;
                case 4:
                    event = buildEvent(number, etime, "", EventType.EVENT_CRASH, name);
                    break;
                case 5:
                    event = buildEvent(number, etime, name, EventType.EVENT_ERROR, value);
                    break;
                case 6:
                    event = buildEvent(number, etime, "", EventType.EVENT_REFERRER, name);
                    break;
                case 7:
                    event = buildEvent(number, etime, "", EventType.EVENT_ALIVE, "");
                    break;
                }
                if(event != null){
                	builder.addEvents(event);
                }
            }while(reportCursor.moveToNext() && sentBytes < 260096);
        }
        reportCursor.close();
        return builder.build();
    }

    /**
     * Builds the event and adds its serialized size to sentBytes, so every built event counts
     * toward the cap.
     */
    private EventRecord buildEvent(final int number, final int time, final String name, final EventType type, final String value){
        final EventRecord event = EventRecord.newBuilder()
        .setNumber(number)
        .setTime(time)
        .setName(name)
        .setType(type)
        .setValue(value)
        .build();
        sentBytes += event.getSerializedSize();
        return event;
    }

    /**
     * Pairs a Unix-seconds timestamp with the timezone from TimeUtils; used for both session start
     * and envelope send time.
     */
    private static TimeInfo createTimeInfo(final int time){
    	return TimeInfo.newBuilder()
                .setTimestamp(time)
                .setTimeZone(TimeUtils.getTimezone())
                .build();
    }

}
