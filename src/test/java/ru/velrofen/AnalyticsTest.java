package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.velrofen.views.MainActivity;
import stubs.ReportServer;

/**
 * Job 15: MainActivity, resumed and paused as the phone does it, makes the analytics service
 * (bound for real, from the manifest) send its session and events to the report server stand-in;
 * the attribution, Google Analytics and ad banner calls reach their stand-ins with what the app
 * passes.
 */
public class AnalyticsTest extends ShopAppTest {
	/**
	 * Static so the class-level start and stop methods can reach it; one server serves every test
	 * of the class.
	 */
	private static final ReportServer reports = new ReportServer();

	@BeforeClass
	public static void startReportServer() throws Exception {
		reports.start();
	}

	@AfterClass
	public static void stopReportServer() {
		reports.stop();
	}

	@Test
	public void reportsSessionAndReachesTrackers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's ReportUrl must point at this server, or no report arrives and the wait
		// below only times out.
		assertEquals(ReportServer.URL, app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("com.yandex.metrica.ReportUrl"));
		// Only sessions sent under the app's own key are counted below.
		final String apiKey = app.getString(R.string.yandexTrackingID);
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor("the catalogue", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) content().findViewById(android.R.id.list);
				return list != null && list.getChildCount() > 0;
			}
		});
		clickText("Аксессуары");
		waitFor("the items", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppDriver.findText(content(), "Шапка вязаная") != null;
			}
		});
		View row = AppDriver.findText(content(), "Шапка вязаная");
		// Climbs from the name's text view to the first ancestor holding the buy button.
		while (row.findViewById(R.id.position_buyButton) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.position_buyButton).performClick();

		// The user leaves the app: the session's events go to the report server.
		controller.pause();
		final List<Integer> types = new ArrayList<Integer>();
		waitFor("the report", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Rebuilt on every poll, so each check sees one fresh pass over the sessions, not
				// events added up across polls.
				types.clear();
				for (ReportServer.Session session : reports.getSessions())
					if (apiKey.equals(session.apiKey))
						for (ReportServer.Event event : session.events)
							types.add(event.type);
				// Waiting ends once type 7 appears; the assertions below then require exactly
				// three events, including types 1 and 2.
				return types.contains(7);
			}
		});
		// INIT (first run), START, then ALIVE from the pause
		assertEquals("events " + types, 3, types.size());
		assertTrue("events " + types, types.contains(1) && types.contains(2));

		// Back in the app, the shop info (ShowAds) is loaded: the banner asks for an ad.
		controller.resume();
		// Checked after resume, so the banner request has been made; each call is found by a
		// message part logged under its tag.
		assertTrue(logged("AppsFlyerLib", "Launch of ru.velrofen (key appsflyerkey)"));
		assertTrue(logged("AppsFlyerLib", "(key appsflyerkey, RUB): item put in basket"));
		assertTrue(logged("EasyTracker", "Activity started: " + MainActivity.class.getName()));
		assertTrue(logged("AWView", "Banner requested for placement 0"));
	}

	/**
	 * True if any message logged under this tag contains the part.
	 */
	private static boolean logged(String tag, String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(part))
				return true;
		return false;
	}
}
