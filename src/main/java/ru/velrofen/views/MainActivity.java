/*
 * Main activity that hosts every screen. It sets up the navigation drawer, the action bar toggle,
 * an update progress line and an ad banner, and acts as Navigator's host, putting fragments into
 * the content frame through replaceFragment. onCreate loads the basket, restores the last chapter,
 * connects catalogue update progress to the progress line, starts an update if one is needed, and
 * registers for push messages when Play services are available. Back and home presses go to
 * Navigator first, and fall back to the drawer or the home screen.
 */
package ru.velrofen.views;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.appsflyer.AppsFlyerLib;
import com.google.analytics.tracking.android.EasyTracker;
import com.yandex.metrica.Counter;

import ru.ideast.adwired.AWView;
import ru.velrofen.GSMRegistration;
import ru.velrofen.R;
import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.data.Navigator;
import ru.velrofen.data.Photographer;
import ru.velrofen.fragments.FF;

public class MainActivity extends SherlockFragmentActivity implements
		BasketData.Owner, MenuDrawer.MenuDrawerClickListener, Navigator.HostActivity {

	private static final String DEBUG_TAG = "GSA:MainActivity";

	private DrawerAdapter mDrawerAdapter;
	private BasketData mBasketData;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;

	private DrawerLayout mDrawerLayout;
	private MenuDrawer mDrawerMenu;
	private ActionBarDrawerToggle mDrawerToggle;
	private UpdateProgress mItemsUpdateProgressLine;
	private AWView mBanner;

    /**
     * This runs after onCreate has created mDrawerToggle, so the toggle is never null here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppsFlyerLib.sendTracking(getApplicationContext());

		setContentView(R.layout.main_activity);
		mItemsUpdateProgressLine = (UpdateProgress) findViewById(R.id.update_progress);
		mBanner = (AWView) findViewById(R.id.banner);

		// The basket is read before the drawer adapter is built because the adapter takes it.
		// getBasket later returns the same instance to the activity's callers.
		mBasketData = BasketData.readData(this);
		mDrawerAdapter = new DrawerAdapter(this, mBasketData);

		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent scrim means the content is not dimmed while the drawer is open.
        mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        mDrawerLayout.setFocusableInTouchMode(false);
		
		mDrawerMenu = (MenuDrawer) findViewById(R.id.left_drawer);
		mDrawerMenu.setOnItemClickListener(this);
		mDrawerMenu.setAdapter(mDrawerAdapter);
		// enable ActionBar app icon to behave as action to toggle nav drawer
		getSupportActionBar().setIcon(R.drawable.ic_menu);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The home icon lookup can return null, in which case the margin is skipped and a warning
		// is logged. The cast assumes the icon's parent is a FrameLayout.
		ImageView icon = (ImageView) findViewById(android.R.id.home);
		if (icon != null) {
			FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) icon.getLayoutParams();
			iconLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.home_icon_left_margin);
			icon.setLayoutParams(iconLp);
		} else
			Log.w(DEBUG_TAG, "Trying to find home icon, but it's null");

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.transparent, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onDrawerClosed(View view) {
				// creates call to onPrepareOptionsMenu()
				invalidateOptionsMenu();
			}

			// Highlights the current chapter each time the drawer opens by swiping, matching what
			// openDrawer does.
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onDrawerOpened(View drawerView) {
				// creates call to onPrepareOptionsMenu()
				mDrawerMenu.setItemChecked(Navigator.getInstance().currentChapter(), true);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Navigator gets this activity as its host before it is asked to restore the last chapter.
		Navigator nav = Navigator.getInstance();
		nav.init(this);
		nav.toLastChapter();

		Informer inf = Informer.getInstance();
		// The handler is set before the update starts so that any update started here reports to
		// the progress line.
		inf.setUpdateGuiHandler(mItemsUpdateProgressLine.getProgressHandler());
		inf.updateCatalogueIfNeeded();
		
		if (GSMRegistration.checkPlayServices(this)) {
			Log.d(DEBUG_TAG, "trying to register");
			inf.storablePushInfo().registerIfShould();
		}
	}

	@Override
	protected void onDestroy() {
		// Informer is a singleton that outlives the activity, so its GUI handler is invalidated
		// first. After that the FF fragment store is cleared.
		Informer.getInstance().getUpdateGuiHandler().invalidate();
		super.onDestroy();
		FF.get().clear();
	}

	@Override
	public void replaceFragment(final Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The transaction is not added to the back stack. Back navigation is handled by
		// Navigator.goBack in onBackPressed instead.
		fragmentManager.beginTransaction()
			.replace(R.id.content_frame, fragment)
			.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Counter.sharedInstance().onResumeActivity(this);
		// The intent extras may be null when the activity was started without any.
		Photographer.getInstance().setActivity(this, this.getIntent().getExtras());
		Photographer.getInstance().startSnapshots();
		// The banner is requested again on every resume while ads are enabled, and hidden
		// otherwise.
		if (Informer.getInstance().shopInfo().showAds)
			mBanner.request('0');
		else
			mBanner.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Counter.sharedInstance().onPauseActivity(this);
	}

	@Override
	public void onBackPressed() {
		// Back with no Navigator history first opens the drawer. A second back, with the drawer
		// open, closes it and starts the home screen, which leaves the app in the background
		// without finishing it.
		if (!Navigator.getInstance().goBack()){
			if (!mDrawerLayout.isDrawerOpen(mDrawerMenu)) 
				openDrawer();
			else {
				closeDrawer();
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(homeIntent);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = true;
		// Handle action buttons
		switch (item.getItemId()) {
		// With the drawer open the home icon closes it. Otherwise Navigator tries to go up, and if
		// it cannot the drawer opens. The method returns false only when Navigator handled the
		// press.
		case android.R.id.home:
			if(mDrawerLayout.isDrawerOpen(mDrawerMenu))
				closeDrawer();
			else if(!Navigator.getInstance().goUp())
				openDrawer();
			else 
				ret = false; // Navigator handled

			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mDrawerMenu);
	}

	public void openDrawer() {
		// The current chapter is checked before opening so the list shows where the user is.
		mDrawerMenu.setItemChecked(Navigator.getInstance().currentChapter(), true);
		mDrawerLayout.openDrawer(mDrawerMenu);
	}

	@Override
	public BasketData getBasket() {
		return mBasketData;
	}

	@Override
	public void onMenuItemClick(FF.FRAGMENTS entry) {
		Navigator.getInstance().toChapter(entry);
		closeDrawer();
	}
	
	
}
