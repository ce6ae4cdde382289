/*
 * Sends the reports stored under session 0, which the base ReportSender filters out. Before the
 * base builder runs, it makes sure a session-0 row exists whenever session-0 reports do. It then
 * limits the session query to that row and stops skipping id 0.
 */
package com.yandex.metrica;

import android.database.Cursor;

import com.yandex.metrica.ReportProto.ReportEnvelope.SessionRecord;

import java.util.ArrayList;

class DatabaseReportSender extends ReportSender {

    public DatabaseReportSender(ReportDatabase storage, ReportParams deviceInfo, AppInfo appInfo) {
        super(storage, deviceInfo, appInfo);
    }

    /**
     * Inserts session 0 when reports for it are stored but the session row is missing.
     */
    @Override
    protected ArrayList<SessionRecord> buildSessions() {
        Cursor reportCursor = null, sessionCursor = null;
        try {
            reportCursor = storage.queryReports(0);
            sessionCursor = querySessionCursor();

            // The row is inserted only when at least one session-0 report exists and the session
            // query is null or empty, so an existing row is not inserted again.
            if (reportCursor != null && reportCursor.moveToFirst() && (sessionCursor == null || !sessionCursor.moveToFirst())) {
                storage.insertSession(0);
            }
        } finally {
            if (sessionCursor != null && !sessionCursor.isClosed()) {
                sessionCursor.close();
            }
            if (reportCursor != null && !reportCursor.isClosed()) {
                reportCursor.close();
            }
        }
        return super.buildSessions();
    }

    @Override
    protected Cursor querySessionCursor() {
        return storage.querySession(0);
    }

    @Override
    protected boolean shouldSkip(long sessionId) {
        return false;
    }

    @Override
    protected String getApiKey() {
        return "13";
    }
}
