/*
 * Holds the app's shared data state as a lazily created singleton: the login kept in
 * SharedPreferences, the shop catalogue version, and one storable object per data set (shop info,
 * specials, user info, orders, pending order, cards, push info). Logging in or out rewrites the
 * preferences, passes the new login (or null) to every per-user storable, notifies loginKeeper
 * listeners and refreshes through totalUpdate. Catalogue updates chain three content requests
 * (categories, items, item links) behind an AtomicBoolean, then drop rows flagged below the new
 * version and store that version. initIfShould must run before any method that reads mAppContext
 * or the storables.
 */
package ru.velrofen.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import ru.velrofen.Updatable;
import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.ContentVersionGet;
import ru.velrofen.comm.ShopContentGet;
import ru.velrofen.comm.UserAuthPost;
import ru.velrofen.comm.UserDeauthPost;
import ru.velrofen.comm.json.CredentialsVendor;
import ru.velrofen.comm.json.CreditCard;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.OrderInfo;
import ru.velrofen.comm.json.OrderRequest;
import ru.velrofen.comm.json.ShopCredentials;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.comm.json.ShopOptions;
import ru.velrofen.comm.json.Specials;
import ru.velrofen.comm.json.UserInfo;
import ru.velrofen.db.Contract;
import ru.velrofen.views.UpdateProgress;

/**
 * Every member except getInstance and getLocale depends on the state set by initIfShould, so
 * callers reach it through getInstance and initialize it once.
 */
public class Informer {
    private static final String DEBUG_TAG = "GSA:Informer";
    public static final String PREFS_KEY = "ShopApplication";

    public static final String PREFS_HWID_KEY = "HWID";
    private static final String PREFS_LOGIN_KEY = "Login";
    private static final String PREFS_LOGIN_VENDOR_KEY = "Vendor";
    /**
     * Survives logout because forgetUserLogin does not remove it, so getLastUserLoginOrGuess can
     * still offer the previous login.
     */
    private static final String PREFS_LAST_LOGIN_KEY = "LastLogin";
    public static final String PREFS_BACKEND_KEY = "BackendUrl";
    public static final String PREF_CONTENT_VERSION = "ContentVersion";

    /**
     * A login counts as active only while this flag is true and the login string is non-empty.
     */
    public static final String PREF_HAS_COOKIE = "HasCookie";

    private static final String DEFAULT_LOCALE = "ru_RU";

    /**
     * Volatile so the unsynchronized first read in getInstance sees a fully constructed object.
     */
    private static volatile Informer instance = null;
    private Context mAppContext;
    /**
     * Last catalogue version known to be stored; -1 means none, so any server version of 0 or more
     * is newer.
     */
    private int catalogueVersion;
    /**
     * True while updateCatalogue's request chain runs; every end path of that chain, the failure
     * path included, resets it to false.
     */
    private AtomicBoolean catalogueUpdateInProgress = new AtomicBoolean(false);
    private final UserLoginKeeper loginKeeper = new UserLoginKeeper();

    private StorableShopInfo shopInfo;
    private StorableSpecials specials;
    private StorableUserInfo userInfo;
    private StorableOrders orders;
    private StorablePendingOrder pendingOrder;
    private StorableCreditCards creditCards;
    private StorablePushInfo pushInfo;

    /**
     * The catalogue callbacks call this handler without a null check, so it must be set before
     * updateCatalogue starts.
     */
    private UpdateProgress.ProgressHandler guiHandler;

    private Informer() {
    }

    public synchronized void setUpdateGuiHandler(UpdateProgress.ProgressHandler updateGuiHandler) {
        this.guiHandler = updateGuiHandler;
    }

    public synchronized UpdateProgress.ProgressHandler getUpdateGuiHandler() {
        return this.guiHandler;
    }

    /**
     * Preferences are written with commit before anything is notified, so listeners and storables
     * reading the login see the new value. loginKeeper is notified before the storables switch
     * users, and totalUpdate then reloads the data for the new login.
     */
    public void userLogined(final ShopCredentials credentials) {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String login = credentials.login;

        editor.putString(PREFS_LOGIN_KEY, login);
        editor.putString(PREFS_LOGIN_VENDOR_KEY, credentials.vendor.toString());
        editor.putString(PREFS_LAST_LOGIN_KEY, login);
        editor.putBoolean(PREF_HAS_COOKIE, true);
        editor.commit();

        loginKeeper.notify(login);
        userInfo.relogin(login);
        orders.relogin(login);
        pendingOrder.relogin(login);
        creditCards.relogin(login);
        pushInfo.relogin(login);

        totalUpdate();
    }

    public boolean isUserLogined() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_HAS_COOKIE, false) && !prefs.getString(PREFS_LOGIN_KEY, "").isEmpty();
    }

    /**
     * Returns null when nobody is logged in, and falls back to GSA when a login exists but no
     * vendor was ever stored.
     */
    public CredentialsVendor getLoginVendor() {
        if (!isUserLogined())
            return null;
        final SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs.contains(PREFS_LOGIN_VENDOR_KEY)) {
            String vendor = prefs.getString(PREFS_LOGIN_VENDOR_KEY, CredentialsVendor.GSA.toString());
            return CredentialsVendor.create(vendor);
        } else
            return CredentialsVendor.GSA;
    }

    /**
     * Deauth is executed before the local login is forgotten. The per-user storables are switched
     * to null (anonymous) and listeners told, then the auth request built above is sent, and data
     * is refreshed only when its reply is OK.
     */
    public void userLogout() {
        final UserAuthPost req = new UserAuthPost(ShopCredentials.didCredential());
        final UserDeauthPost deauthReq = new UserDeauthPost();
        Comm.ReqBuilder.setRequest(deauthReq).execute();
        forgetUserLogin();
        userInfo.relogin(null);
        orders.relogin(null);
        pendingOrder.relogin(null);
        creditCards.relogin(null);
        pushInfo.relogin(null);
        loginKeeper.notify(null);

        Comm.ReqBuilder.setRequest(req).setUIProgressHandler(new BaseReq.ProgressHandler() {
            @Override
            public void onUpdate(int percents) {
            }

            @Override
            public void onFinish() {
                if (req.getReplyStatus() == OpStatusEnum.OK) {
                    totalUpdate();
                }
            }
        }).execute();
    }

    /**
     * Leaves PREFS_LAST_LOGIN_KEY in place on purpose, so the last login can still be prefilled
     * after logout.
     */
    private void forgetUserLogin() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREFS_LOGIN_KEY);
        editor.remove(PREF_HAS_COOKIE);
        editor.remove(PREFS_LOGIN_VENDOR_KEY);
        editor.commit();
    }

    /**
     * Unlike userLogout, the storables keep their current login here. Listeners are told about the
     * null login only after an OK reply, and after totalUpdate has been started.
     */
    public void anonymousRegistration() {
        final UserAuthPost req = new UserAuthPost(ShopCredentials.didCredential());
        forgetUserLogin();

        Comm.ReqBuilder.setRequest(req).setUIProgressHandler(new BaseReq.ProgressHandler() {
            @Override
            public void onUpdate(int percents) {
            }

            @Override
            public void onFinish() {
                if (req.getReplyStatus() == OpStatusEnum.OK) {
                    totalUpdate();
                    loginKeeper.notify(null);
                }
            }
        }).execute();
    }

    /**
     * Reloads only shop info, user info, orders and specials. Pending order, credit cards and push
     * info are not refreshed here.
     */
    public void totalUpdate() {
        storableShopInfo().readFromGSA();
        storableUserInfo().readFromGSA();
        storableOrders().readFromGSA();
        storableSpecials().readFromGSA();
    }

    public String getLocale() {
        return DEFAULT_LOCALE;
    }

    public String getUserLogin() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return prefs.getString(PREFS_LOGIN_KEY, "");
    }

    /**
     * With no stored last login this falls back to the first device account name that looks like
     * an email, and to "" when none does.
     */
    public String getLastUserLoginOrGuess() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        String lastLogin = prefs.getString(PREFS_LAST_LOGIN_KEY, "");
        if (lastLogin.isEmpty()) {
            lastLogin = guessUserEmail();
        }
        return lastLogin;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * field is read again inside it so two threads cannot both construct one.
     */
    public static Informer getInstance() {
        Informer localInstance = instance;
        if (localInstance == null) {
            synchronized (Informer.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = instance = new Informer();
                }
            }
        }
        return localInstance;
    }

    /**
     * Later calls return early even with a different context, so the first context given is the
     * one kept. A stored login that isLoginUserLogined rejects is replaced by null, so the
     * per-user storables start anonymous.
     */
    public synchronized void initIfShould(Context context) {
        if (mAppContext != null) {
            Log.d(DEBUG_TAG, "Informer is already initialized");
            return;
        }
        if (context == null)
            throw new IllegalArgumentException("Trying to initialized Informer with null");

        mAppContext = context;
        specials = new StorableSpecials(mAppContext);
        shopInfo = new StorableShopInfo(mAppContext);
        String login = getUserLogin();
        if (!isUserLogined())
            login = null;
        userInfo = new StorableUserInfo(mAppContext, login);
        orders = new StorableOrders(mAppContext, login);
        pendingOrder = new StorablePendingOrder(mAppContext, this, login);
        creditCards = new StorableCreditCards(mAppContext, login);
        pushInfo = new StorablePushInfo(mAppContext, login);
    }

    /**
     * Storing -1 makes every real server version compare as newer. For example, a server version
     * of 5 is greater than -1, so updateCatalogue(5) runs even if version 5 was already stored.
     */
    public void updateCatalogueForce() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Informer.PREF_CONTENT_VERSION, -1);
        editor.commit();
        updateCatalogueIfNeeded();
    }

    public void updateCatalogueIfNeeded() {
        SharedPreferences prefs = mAppContext.getSharedPreferences(Informer.PREFS_KEY, Context.MODE_PRIVATE);
        // Re-read on every check so a forced reset to -1 is picked up.
        catalogueVersion = prefs.getInt(Informer.PREF_CONTENT_VERSION, -1);
        final ContentVersionGet cv = new ContentVersionGet(getLocale());
        Comm.ReqBuilder.setRequest(cv).setUIProgressHandler(new BaseReq.ProgressHandler() {
            @Override
            public void onUpdate(int percents) {
            }

            @Override
            public void onFinish() {
                // A server version of -1, or one not above the stored one, ends the check. For
                // example, stored 7 and server 7 skips the download but still marks category data
                // as loaded.
                if (cv.getVersion() == -1 || cv.getVersion() <= catalogueVersion) {
                    Photographer.getInstance().setCategoriesDataLoaded(true);
                    catalogueUpdateInProgress.set(false);
                    return;
                }
                updateCatalogue(cv.getVersion());
            }
        }).execute();
    }

    public void updateCatalogue(final int newVersion) {
        final ContentResolver resolver = mAppContext.getContentResolver();
        // compareAndSet lets only one request chain run at a time. A call made while one is
        // running returns without doing anything.
        if (catalogueUpdateInProgress.compareAndSet(false, true)) {
            final ShopContentGet cr = new ShopContentGet(ShopContentGet.ENTITY.CATEGORIES,
                    ShopContentGet.FORMAT.JSON, getLocale(), resolver, newVersion);
            final ShopContentGet ir = new ShopContentGet(ShopContentGet.ENTITY.ITEMS,
                    ShopContentGet.FORMAT.JSON, getLocale(), resolver, newVersion);
            final ShopContentGet icr = new ShopContentGet(ShopContentGet.ENTITY.ITEM_CAT,
                    ShopContentGet.FORMAT.JSON, getLocale(), resolver, newVersion);

            // Shared by all three steps. The stored version stays unchanged, so a later check
            // downloads again. If categories tagged with the new version already exist, older
            // categories and items are removed anyway; with newVersion 8, rows flagged 7 go and
            // rows flagged 8 stay.
            final BaseReq.ExceptionHandler updateExceptionHandler = new BaseReq.ExceptionHandler() {
                @Override
                public void onException(Exception e) {
                    catalogueUpdateInProgress.set(false);
                    guiHandler.finished();

                    Cursor c = resolver.query(Contract.Cats.URI, new String[]{"_id"},
                            "flag>=" + newVersion, null, null);
                    boolean thereAreNewEntries = c.getCount() > 0;
                    c.close();
                    if (thereAreNewEntries) {
                        deleteOldRows(resolver, newVersion);
                    }
                }
            };

            Comm.ReqBuilder.setRequest(cr).setUIProgressHandler(new BaseReq.ProgressHandler() {
                @Override
                public void onUpdate(int percents) {
                    // Passes true only for the categories step; the later steps pass false.
                    guiHandler.progress(percents, true);
                }

                @Override
                public void onFinish() {
                    // Categories are marked loaded, and the items request started, whatever the
                    // categories reply status was.
                    Photographer.getInstance().setCategoriesDataLoaded(true);
                    guiHandler.finished();
                    Comm.ReqBuilder.setRequest(ir).setUIProgressHandler(new BaseReq.ProgressHandler() {
                        @Override
                        public void onUpdate(int percents) {
                            guiHandler.progress(percents, false);
                        }

                        @Override
                        public void onFinish() {
                            // When the items reply is not OK, the link step never starts; the
                            // progress is finished and the flag reset here, as after the link step.
                            if (ir.getReplyStatus() == OpStatusEnum.OK)
                                Comm.ReqBuilder.setRequest(icr).setUIProgressHandler(new BaseReq.ProgressHandler() {
                                    @Override
                                    public void onUpdate(int percents) {
                                        guiHandler.progress(percents, false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Old rows are deleted and the new version saved only when
                                        // the link step succeeds. Otherwise the progress handler
                                        // and the flag are still reset, so the next check retries.
                                        if (icr.getReplyStatus() == OpStatusEnum.OK) {
                                            deleteOldRows(resolver, newVersion);
                                            successfullyUpdated();
                                        }
                                        guiHandler.finished();
                                        catalogueUpdateInProgress.set(false);
                                    }
                                }).setUIExceptionHandler(updateExceptionHandler).execute();
                            else {
                                guiHandler.finished();
                                catalogueUpdateInProgress.set(false);
                            }
                        }
                    }).setUIExceptionHandler(updateExceptionHandler).execute();
                }

                // Updates the saved preference and the in-memory catalogueVersion together, so
                // later checks compare against newVersion.
                void successfullyUpdated() {
                    SharedPreferences prefs = mAppContext.getSharedPreferences(Informer.PREFS_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(PREF_CONTENT_VERSION, newVersion);
                    editor.commit();
                    catalogueVersion = newVersion;
                }
            }).setUIExceptionHandler(updateExceptionHandler).execute();
        }
    }

    /**
     * Only items and categories are pruned. A row is kept when its flag equals or exceeds
     * newVersion, so data from the current download survives.
     */
    private void deleteOldRows(final ContentResolver resolver, final int newVersion) {
        resolver.delete(Contract.Items.URI, "flag<" + newVersion, null);
        resolver.delete(Contract.Cats.URI, "flag<" + newVersion, null);
    }

    /**
     * The pending order is cleared before orders are reloaded from the server.
     */
    public void pendingOrderPublished(int oid) {
        pendingOrder.clear();
        orders.readFromGSA();
    }

    public OrderRequest pendingOrder() {
        return pendingOrder.get();
    }

    public ArrayList<CreditCard> creditCards() {
        return creditCards.get();
    }

    public ArrayList<OrderInfo> orders() {
        return orders.get();
    }

    public UserInfo userInfo() {
        return userInfo.get();
    }

    public ShopInfo shopInfo() { return shopInfo.get(); }

    public Specials specials() { return specials.get(); }

    public StorableSpecials storableSpecials() { return specials; }

    public StorableShopInfo storableShopInfo() { return shopInfo; }

    public StorableUserInfo storableUserInfo() { return userInfo; }

    public StorableCreditCards storableCreditCards() {
        return creditCards;
    }

    public StorablePushInfo storablePushInfo() { return pushInfo; }

    public StorableOrders storableOrders() {
        return orders;
    }

    public StorablePendingOrder storablePendingOrder() {
        return pendingOrder;
    }

    public UserLoginKeeper loginNotifier() {
        return loginKeeper;
    }

    /**
     * Returns the first account name that matches the platform email pattern, or "" when no
     * account matches.
     */
    public String guessUserEmail() {
        String possibleEmail = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(mAppContext).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
                break;
            }
        }
        return possibleEmail;
    }

    /**
     * TelephonyManager.getLine1Number can return null or an empty string when the SIM does not
     * expose a number.
     */
    public String guessUserPhoneNumber() {
        TelephonyManager tMgr =(TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getLine1Number();
    }

    /**
     * True only when the shop's list of auth vendors is non-empty and its first entry is SHOP.
     * This needs shopInfo() to have loaded options.
     */
    public synchronized boolean isAuthCrutch() {
        ShopOptions.User userOptions = shopInfo().shopOptions.user;
        return (!userOptions.authVendors.isEmpty() && userOptions.authVendors.get(0) == CredentialsVendor.SHOP);
    }

    /**
     * Keeps the login last passed to notify. It starts as null even when a login is stored, until
     * something calls notify.
     */
    public class UserLoginKeeper extends Updatable<String> {
        private String login = null;

        @Override
        public String get() {
            return login;
        }

        public void notify(String login) {
            this.login = login;
            notifyListenersAboutUpdate();
        }
    }
}
