package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.ContentVersionGet;
import ru.velrofen.comm.ShopContentGet;
import ru.velrofen.data.Informer;

/**
 * Job 1: the app starts on the Catalogue chapter showing the stand-in's root categories, and its
 * anonymous registration leaves the session cookie in the app's cookie store. A catalogue
 * download that the backend refuses does not keep later ones from running. A request to a
 * server that sends an unreadable catalogue row, ends its replies early or never answers reports
 * the failure.
 */
public class StartTest extends ShopAppTest {
	@Test
	public void showsRootCategoriesAndRegistersAnonymously() throws Exception {
		launch();
		List<String> texts = AppDriver.texts(content());
		assertTrue(texts.toString(), texts.contains("Обувь") && texts.contains("Одежда")
				&& texts.contains("Аксессуары"));
		// Сапоги is a subcategory and must not show at the root.
		assertTrue("nested category at the root", !texts.contains("Сапоги"));
		assertEquals("Каталог", activity.getSupportActionBar().getTitle());
		// The cast holds only while the app's default cookie handler is a CookieManager.
		waitFor("the session cookie", () -> ((CookieManager) CookieHandler.getDefault()).getCookieStore()
				.getCookies().toString().contains("gsa="));

		// A backend that answers the catalogue parts "service unavailable" ends that download;
		// the next one then runs and stores its version.
		final SharedPreferences prefs = activity.getSharedPreferences(Informer.PREFS_KEY, Context.MODE_PRIVATE);
		// Version 1 must be stored first, so the first download is over before the base URL
		// changes.
		waitFor("the catalogue version", () -> prefs.getInt(Informer.PREF_CONTENT_VERSION, -1) == 1);
		final AtomicInteger asked = new AtomicInteger();
		// Port 0 takes a free port.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			// The refusal is in the body under HTTP 200; OpStatus 15 is what ends the download.
			byte[] reply = "{\"OpStatus\": 15, \"Error\": \"Service unavailable\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
			// Counted after the reply; categories and items make two requests.
			asked.incrementAndGet();
		});
		busy.start();
		try {
			BaseReq.setBaseUrl("http://127.0.0.1:" + busy.getAddress().getPort() + "/");
			// The base URL is restored right after this call, so both requests must have taken the
			// local server's URL by the time it returns.
			Informer.getInstance().updateCatalogue(2);
			BaseReq.setBaseUrl(activity.getString(R.string.backendUrl));
			waitFor("the refused categories and items", () -> asked.get() == 2);
		} finally {
			busy.stop(0);
		}
		// Calls the download again on each poll until version 2 is stored.
		waitFor("the next download", () -> {
			if (prefs.getInt(Informer.PREF_CONTENT_VERSION, -1) == 2)
				return true;
			Informer.getInstance().updateCatalogue(2);
			return false;
		});

		// An unreadable price in the row must end the request with a failure; the leading CRLF
		// ends the headers.
		assertNotNull(failure("\r\n{\"OpStatus\":0,\"ItemsList\":[{\"IID\":111,\"Price\":\"по запросу\"}]}",
				() -> new ShopContentGet(ShopContentGet.ENTITY.ITEMS, ShopContentGet.FORMAT.JSON, "ru",
						activity.getContentResolver(), 2)));
		// A gzip reply with no body ends in EOFException.
		assertTrue(failure("Content-Encoding: gzip\r\n\r\n", () -> new ContentVersionGet("ru")) instanceof EOFException);
		// With no reply the request must time out within the 45 s wait below.
		assertTrue(failure(null, () -> new ContentVersionGet("ru")) instanceof SocketTimeoutException);
	}

	/**
	 * Sends the request made while backendUrl names a server on a free port that answers each
	 * connection with an OK status line and this rest of a reply, or never when it is null.
	 * Returns the failure the request reports, null when it finishes.
	 */
	private Exception failure(final String reply, Callable<BaseReq> request) throws Exception {
		// Backlog 10 on loopback: the system takes connections even when nobody accepts them.
		final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				// With a null reply the thread ends at once, so connections open but never get an
				// answer.
				while (reply != null) {
					Socket s = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					while (!in.readLine().isEmpty());
					// With no Content-Length, closing the socket marks the end of the body.
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\n" + reply).getBytes("UTF-8"));
					s.close();
				}
			} catch (IOException e) {
			}
		}).start();
		BaseReq.setBaseUrl("http://127.0.0.1:" + server.getLocalPort() + "/");
		// The request is built while the base URL names the local server, and sent after the URL
		// is restored.
		BaseReq req = request.call();
		BaseReq.setBaseUrl(activity.getString(R.string.backendUrl));
		// One-element arrays let the callbacks pass results out.
		final Exception[] failure = new Exception[1];
		final boolean[] finished = new boolean[1];
		Comm.ReqBuilder.setRequest(req).setUIProgressHandler(new BaseReq.ProgressHandler() {
			@Override
			public void onUpdate(int percents) {
			}

			@Override
			public void onFinish() {
				finished[0] = true;
			}
		}).setUIExceptionHandler(e -> failure[0] = e).execute();
		// Longer than the 30 s of waitFor, so a timeout has room to happen.
		AppDriver.idleUntil("the end of the request", 45000, () -> finished[0] || failure[0] != null);
		// Closing the server makes accept throw, which ends the serving thread.
		server.close();
		return failure[0];
	}
}
