/*
 * Adds a hundred reports, closes the database, opens a new one with the same key and context and
 * expects a query to return all hundred. So closing must not drop writes that were still queued.
 */
package com.yandex.metrica;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reports queued just before the database closes (the service is destroyed) are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportDatabaseTest {

	@Test
	public void writesQueuedReportsBeforeClosing() {
		Context context = RuntimeEnvironment.getApplication();
		ReportDatabase database = new ReportDatabase("key", context, null, new CounterConfiguration());
		for (int i = 1; i <= 100; i++)
			database.addReport("", i, 7, "", 0, 1);
		database.close();
		database = new ReportDatabase("key", context, null, new CounterConfiguration());
		Cursor reports = database.queryReports(1);
		// All hundred reports must come back after the reopen.
		assertEquals(100, reports.getCount());
		// The cursor is closed before its database.
		reports.close();
		database.close();
	}
}
