/*
 * Extends the JSON storage so each login gets its own numbered directory under the app files dir,
 * with the login-to-path mapping kept in shared preferences. The constructors run the base with
 * loading turned off, set the prefix, then call init(), so the first disk read already uses the
 * login's directory. relogin() switches to another login's directory and reloads. A null or empty
 * login uses the plain files dir.
 */
package ru.velrofen.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class PersonalizedStorableData<T> extends StorableData<T> {
    public static final String PREF_LOGIN_TO_DIRECTORY = "ContentVersion";

    protected String prefix;

    protected String userLogin;
    private int firstFreeNumber;

    public PersonalizedStorableData(Context mAppContext, Class<T> infoClass, String login) {
        super(mAppContext, infoClass, false);
        userLogin = login;
        prefix = createPrefix(login);
        firstFreeNumber = 0;

        init();
    }

    public PersonalizedStorableData(Context mAppContext, T initData, CollectionType collectionType, String login) {
        super(mAppContext, initData, collectionType, false);

        userLogin = login;
        prefix = createPrefix(login);

        init();
    }

    /**
     * Data is reset to the empty value first. If the read fails, the data stays empty and
     * listeners are told here. A successful read notifies through setDataIfShould when the loaded
     * value differs.
     */
    public void relogin(String login) {
        data = emptyData;
        userLogin = login;
        prefix = createPrefix(login);
        if (!readFromDisk()) {
            notifyListenersAboutUpdate();
        }
    }

    @Override
    protected String getPathPrefix() {
        return prefix;
    }

    private String createPrefix(String login) {
        if (login == null || login.isEmpty()) {
            return getContext().getFilesDir().getPath();
        }
        // Locked on the class so two instances cannot claim the same free number at once. Example:
        // with "0" and "1" in the files dir and the counter at 0, both names are skipped, "2" is
        // chosen and the counter ends at 3.
        synchronized (PersonalizedStorableData.class) {
            SharedPreferences pref = getContext().getSharedPreferences(Informer.PREFS_KEY, Context.MODE_PRIVATE);

            String path;
            if (pref.contains(login)) {
                path = pref.getString(login, "");

                if (!path.isEmpty()) {
                    return path;
                }
            }

            List<String> list = Arrays.asList(getContext().fileList());

            String dirName = String.valueOf(firstFreeNumber++);
            while (list.contains(dirName)) {
                dirName = String.valueOf(firstFreeNumber++);
            }

            path = getContext().getFilesDir().getPath() + "/" + dirName;
            File dir = new File(path);
            dir.mkdirs();
            if (!dir.isDirectory()) {
                throw new IllegalStateException(String.format("Directory %s wasn't created", path));
            }

            SharedPreferences.Editor writer = pref.edit();
            writer.putString(login, path);
            writer.commit();

            return path;
        }
    }
}
