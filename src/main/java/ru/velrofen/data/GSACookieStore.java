/*
 * Mirrors an in-memory cookie store in SharedPreferences. The constructor reloads the saved lines
 * into memory, add and remove keep the preferences and memory in step, and reads go to memory
 * only. Each cookie is one tab-separated line under a key built from its name, domain and path.
 */
package ru.velrofen.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences named by the store id, so the session cookie survives a
 * restart. An in-memory store does the matching; every change is written through. Cookies
 * without an expiry are kept too; expired ones are dropped when read back. Thread-safe.
 */
public class GSACookieStore implements CookieStore {
	private static final String SEP = "\t";

	private final CookieStore mStore = new CookieManager().getCookieStore();
	private final SharedPreferences mPrefs;

	public GSACookieStore(Context context, String storeId) {
		mPrefs = context.getSharedPreferences(storeId, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = mPrefs.edit();
		for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
			// uri, name, value, domain, path, version, secure, expiry time (ms, -1 = none)
			String[] f = String.valueOf(e.getValue()).split(SEP, -1);
			// The -1 limit in the split keeps empty fields; a line without exactly eight fields
			// gets expiry 0 and is removed below as expired.
			long expiry = (f.length == 8) ? Long.parseLong(f[7]) : 0;
			if (expiry != -1 && expiry <= now) {
				editor.remove(e.getKey());
				continue;
			}
			HttpCookie c = new HttpCookie(f[1], f[2]);
			c.setDomain(f[3].isEmpty() ? null : f[3]);
			c.setPath(f[4].isEmpty() ? null : f[4]);
			c.setVersion(Integer.parseInt(f[5]));
			c.setSecure(Boolean.parseBoolean(f[6]));
			// Max age is the time left in whole seconds, e.g. 90,500 ms left gives 90; -1 keeps it
			// a cookie without expiry.
			c.setMaxAge(expiry == -1 ? -1 : (expiry - now) / 1000);
			mStore.add(f[0].isEmpty() ? null : URI.create(f[0]), c);
		}
		editor.commit();
	}

	private static String key(HttpCookie c) {
		// The domain is lowercased, and a null domain or path appears as "null", so a cookie set
		// again with the same name, domain and path replaces its line.
		return c.getName() + SEP + String.valueOf(c.getDomain()).toLowerCase() + SEP + c.getPath();
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		mStore.add(uri, cookie);
		// A max age of 0 deletes the cookie, so its saved line is removed instead of written.
		if (cookie.getMaxAge() == 0) {
			mPrefs.edit().remove(key(cookie)).commit();
			return;
		}
		// Max age in seconds becomes an absolute time in ms, e.g. 3600 gives now plus 3,600,000; a
		// negative max age is stored as -1.
		long expiry = (cookie.getMaxAge() < 0) ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
		String line = (uri == null ? "" : uri.toString()) + SEP + cookie.getName() + SEP + cookie.getValue()
				+ SEP + (cookie.getDomain() == null ? "" : cookie.getDomain())
				+ SEP + (cookie.getPath() == null ? "" : cookie.getPath())
				+ SEP + cookie.getVersion() + SEP + cookie.getSecure() + SEP + expiry;
		mPrefs.edit().putString(key(cookie), line).commit();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		return mStore.get(uri);
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		return mStore.getCookies();
	}

	@Override
	public synchronized List<URI> getURIs() {
		return mStore.getURIs();
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		mPrefs.edit().remove(key(cookie)).commit();
		return mStore.remove(uri, cookie);
	}

	@Override
	public synchronized boolean removeAll() {
		mPrefs.edit().clear().commit();
		return mStore.removeAll();
	}
}
