package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.data.Informer;

/**
 * Job 1: the app starts on the Catalogue chapter showing the stand-in's root categories, and its
 * anonymous registration leaves the session cookie in the app's cookie store. A catalogue
 * download that the backend refuses does not keep later ones from running.
 */
public class StartTest extends ShopAppTest {
	@Test
	public void showsRootCategoriesAndRegistersAnonymously() throws Exception {
		launch();
		List<String> texts = AppDriver.texts(content());
		assertTrue(texts.toString(), texts.contains("Обувь") && texts.contains("Одежда")
				&& texts.contains("Аксессуары"));
		assertTrue("nested category at the root", !texts.contains("Сапоги"));
		assertEquals("Каталог", activity.getSupportActionBar().getTitle());
		waitFor("the session cookie", () -> ((CookieManager) CookieHandler.getDefault()).getCookieStore()
				.getCookies().toString().contains("gsa="));

		// A backend that answers the catalogue parts "service unavailable" ends that download;
		// the next one then runs and stores its version.
		final SharedPreferences prefs = activity.getSharedPreferences(Informer.PREFS_KEY, Context.MODE_PRIVATE);
		waitFor("the catalogue version", () -> prefs.getInt(Informer.PREF_CONTENT_VERSION, -1) == 1);
		final AtomicInteger asked = new AtomicInteger();
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			byte[] reply = "{\"OpStatus\": 15, \"Error\": \"Service unavailable\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
			asked.incrementAndGet();
		});
		busy.start();
		try {
			BaseReq.setBaseUrl("http://127.0.0.1:" + busy.getAddress().getPort() + "/");
			Informer.getInstance().updateCatalogue(2);
			BaseReq.setBaseUrl(activity.getString(R.string.backendUrl));
			waitFor("the refused categories and items", () -> asked.get() == 2);
		} finally {
			busy.stop(0);
		}
		waitFor("the next download", () -> {
			if (prefs.getInt(Informer.PREF_CONTENT_VERSION, -1) == 2)
				return true;
			Informer.getInstance().updateCatalogue(2);
			return false;
		});
	}
}
