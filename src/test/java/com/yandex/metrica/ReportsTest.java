package com.yandex.metrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ru.velrofen.R;
import stubs.ReportServer;

/**
 * With the app's Application started (it sets up the Counter with its api key), an activity
 * resumed and paused through the Counter, as MainActivity does, makes MetricaService (bound for
 * real, from the manifest) send a report whose session and events reach the report server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	private final ReportServer server = new ReportServer();

	@Before
	public void setUp() throws Exception {
		// Robolectric creates and binds the services the manifest declares, as a phone does.
		System.setProperty("robolectric.bindRealServices", "true");
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resumeAndPauseReportSessionWithEvents() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(ReportServer.URL, app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString(MetricaService.REPORT_URL));
		String apiKey = app.getString(R.string.yandexTrackingID);

		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Counter.sharedInstance().onResumeActivity(controller.get());
		controller.pause();
		Counter.sharedInstance().onPauseActivity(controller.get());

		List<Integer> types = new ArrayList<Integer>();
		long deadline = System.currentTimeMillis() + 20000;
		while (!types.contains(7) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			types.clear();
			for (ReportServer.Session session : server.getSessions()) {
				if (apiKey.equals(session.apiKey)) {
					for (ReportServer.Event event : session.events) {
						types.add(event.type);
					}
				}
			}
		}
		// INIT (first run), START, then ALIVE from the pause
		assertEquals("events " + types, 3, types.size());
		assertTrue("events " + types, types.contains(1) && types.contains(2) && types.contains(7));
	}
}
