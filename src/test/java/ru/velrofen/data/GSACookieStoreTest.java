/*
 * Stores two cookies through a CookieManager over a GSACookieStore named "store". It then builds a
 * second store under the same name, as a restart would, and checks that only the cookie without an
 * expiry is loaded. That cookie must also be sent to another path on the same host and port.
 */
package ru.velrofen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session cookie outlives a restart (a new store over the same preferences); an expired one
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GSACookieStoreTest {

	@Test
	public void keepsCookiesAcrossRestartWithoutExpiredOnes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		URI uri = URI.create("http://127.0.0.1:8765/user/Auth/");
		CookieManager manager = new CookieManager(new GSACookieStore(context, "store"), CookiePolicy.ACCEPT_ALL);
		Map<String, List<String>> reply = Collections.singletonMap("Set-Cookie",
				Arrays.asList("gsa=token1; Path=/", "short=x; Path=/; Max-Age=1"));
		manager.put(uri, reply);
		// Max-Age=1 gives the short cookie one second of life; waiting 1100 ms lets it expire
		// before the new store reads the preferences.
		Thread.sleep(1100);

		GSACookieStore restarted = new GSACookieStore(context, "store");
		List<HttpCookie> cookies = restarted.getCookies();
		// One cookie, not two, shows that the expired one is dropped when the new store loads.
		assertEquals(1, cookies.size());
		assertEquals("gsa", cookies.get(0).getName());
		assertEquals("token1", cookies.get(0).getValue());
		// and it is sent to another path of the backend
		Map<String, List<String>> sent = new CookieManager(restarted, CookiePolicy.ACCEPT_ALL)
				.get(URI.create("http://127.0.0.1:8765/catalogue/Version/"), Collections.<String, List<String>>emptyMap());
		// The Path=/ set on the cookie from /user/Auth/ is what lets it match /catalogue/Version/.
		assertTrue(sent.get("Cookie").toString().contains("gsa=token1"));
	}
}
