/*
 * Sets up process-wide services when the application starts: analytics keys, the shared resource
 * context, the image loader, request settings and cookies, and then the data singletons. Finally
 * it sends a user-info request whose reply decides between anonymous registration and a full data
 * update. Everything runs in onCreate, and the order matters: the request settings and cookie
 * handler from readSetting have to exist before the first request is built.
 */
package ru.velrofen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.provider.Settings.Secure;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.yandex.metrica.Counter;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.BaseReq.ProgressHandler;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.CommWorker;
import ru.velrofen.comm.UserInfoGet;
import ru.velrofen.comm.json.ResHelp;
import ru.velrofen.data.GSACookieStore;
import ru.velrofen.data.Informer;
import ru.velrofen.data.Photographer;

public class ShopApplication extends Application {
	private static final String DEBUG_TAG = "GSA:ShopApplication";

	@Override
	public void onCreate() {
		super.onCreate();

		AppsFlyerLib.setAppsFlyerKey(getString(R.string.apps_flyer_key));
		AppsFlyerLib.setCurrencyCode("RUB");
		
		Counter.initialize(getApplicationContext());
		Counter.sharedInstance().setApiKey(getString(R.string.yandexTrackingID));
		
		// Stores the application context in ResHelp. DrawerAdapter's static initializer reads it
		// for its labels, so this has to run before any drawer is built.
		ResHelp.getInstance().setRootContext(getApplicationContext());

		// initializing universal image loader library
		ImageLoader imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        // Default display options: a transparent stub while loading, the no-image drawable for an
        // empty URI or a failed load, memory and disc caching, power-of-two downsampling, and a
        // 300 ms fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.ic_product_no_image)
                .showImageOnFail(R.drawable.ic_product_no_image)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Five loader threads run at priority NORM_PRIORITY - 2 (5 - 2 = 3). The disc cache is
        // capped at 25*1024*1024 = 26,214,400 bytes and names files by URI hash code, and memory
        // keeps only one decoded size per image.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, new HashCodeFileNameGenerator(), 25*1024*1024))
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(options);
        // Below Honeycomb the memory cache is limited to 512*1000 = 512,000 bytes; on newer
        // versions the library's default size applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        	//if sdk < honeycomb
        	builder.memoryCacheSize(512*1000);
        }
        ImageLoaderConfiguration config = builder.build();
		// The loader has to be initialized before any displayImage call, such as the one in
		// BasketDataAdapter.getView.
		imageLoader.init(config);

		// This runs before the singletons and the request below, so BaseReq already has its store
		// ID, base URL and device ID, and the cookie handler is installed.
		readSetting();

		Comm.getInstance();
		Photographer.getInstance();
		CommWorker.setGlobalDebug(BuildConfig.DEBUG);
		// Informer is initialized before its shop info is read and before the reply callback in
		// autoRegisterAndUpdate calls it.
		Informer.getInstance().initIfShould(this);
		Informer.getInstance().storableShopInfo().readFromGSA();
		
		autoRegisterAndUpdate();
	}
	
	/**
	 * Asks the backend for the current user. When the request finishes, AUTH_FAILED or
	 * AUTH_REQUIRED starts anonymous registration, OK refreshes all data through totalUpdate, and
	 * any other status is only logged.
	 */
	private void autoRegisterAndUpdate() {
		getSharedPreferences("ShopApplication", Context.MODE_PRIVATE);
		final UserInfoGet uig = new UserInfoGet();
		Comm.ReqBuilder.setRequest(uig)
			.setUIProgressHandler(new ProgressHandler() {
				@Override
				public void onUpdate(int percents) {}
				
				@Override
				public void onFinish() {
					switch (uig.getReplyStatus()) {
					case AUTH_FAILED:
					case AUTH_REQUIRED:
						Informer.getInstance().anonymousRegistration();
						break;
					case OK:
						Informer.getInstance().totalUpdate();
						break;
					default:
						Log.w(DEBUG_TAG, "Unexpected answer on registration");
					}

				}
			}).execute();
	}

	/**
	 * Loads or creates the stored device ID and passes the store ID, backend URL and device ID to
	 * BaseReq. It then installs a persistent cookie store as the process-wide cookie handler and
	 * records in preferences whether a cookie named gsa exists, returning that same flag.
	 */
	private boolean readSetting() {
		SharedPreferences settings = getSharedPreferences("ShopApplication", Context.MODE_PRIVATE);
		Editor settingsEditor = settings.edit();
		// ANDROID_ID is saved only on the first run, so later runs reuse the stored value.
		if (!settings.contains("HWID")) {
			String HWID = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			settingsEditor.putString("HWID", HWID);
		}
		// The commit comes before the read below, so getString sees the new HWID; the empty
		// default applies only if nothing was stored.
		settingsEditor.commit();
		BaseReq.setStoreID(getString(R.string.storeId));
		BaseReq.setBaseUrl(getString(R.string.backendUrl));
		BaseReq.setDID(settings.getString("HWID", ""));
		boolean cookieFound = false;
		GSACookieStore cstore = new GSACookieStore(this, getResources().getString(R.string.storeId));
		// With ACCEPT_ALL, every cookie a response sets is kept in cstore, which backs all
		// java.net cookie handling from here on.
		CookieHandler.setDefault(new CookieManager(cstore, CookiePolicy.ACCEPT_ALL));
		List<HttpCookie> cookies = cstore.getCookies();
		// The loop stops at the first cookie named gsa; with no cookies the flag stays false.
		for (HttpCookie c : cookies) {
			Log.d(DEBUG_TAG, "http cookie: " + c);
			if (c.getName().equals("gsa")) {
				cookieFound = true;
				break;
			}
		}
		settingsEditor.putBoolean("HasCookie", cookieFound);
		settingsEditor.commit();
		Log.d(DEBUG_TAG, "GSA cookie found " + cookieFound);
		return cookieFound;
	}
}
