/*
 * Base for values kept as a JSON file in app storage and watched by listeners through Updatable.
 * Jackson reads a value either as a plain class built through its no-argument constructor, or
 * through a CollectionType for lists. init() tries the disk file, then an asset, then the remote
 * read hook, stopping at the first that succeeds. Every replacement goes through setDataInternal,
 * which can also write the file or call the remote write hook, and then notifies listeners.
 */
package ru.velrofen.data;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.velrofen.Updatable;
import ru.velrofen.comm.json.Jackson;

public abstract class StorableData<T> extends Updatable<T> {
    protected static final String DEBUG_TAG = "GSA:StorableData";
    private boolean mDebug = false;

    private final CollectionType type;
    private Class<T> infoClass;
    protected T data;
    /**
     * The starting value, at first the same object as data. The subclass relogin resets data to
     * it.
     */
    protected T emptyData;

    private Context mAppContext;

    protected Context getContext() {
        return mAppContext;
    }

    /**
     * doInit false lets a subclass set up its own fields, such as the path prefix, before loading.
     */
    public StorableData(Context mAppContext, Class<T> infoClass, boolean doInit) {
        this.mAppContext = mAppContext;
        this.infoClass = infoClass;
        this.type = null;

        try {
            // Needs an accessible no-argument constructor, otherwise construction fails with
            // IllegalArgumentException.
            data = this.infoClass.newInstance();
            this.emptyData = data;
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("StorableData class accepts only classes that could be instantinated");
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("StorableData class accepts only classes that could be instantinated");
        }

        if (doInit) {
            init();
        }
    }

    public StorableData(Context mAppContext, T initData, CollectionType mapperType, boolean doInit) {
        this.mAppContext = mAppContext;
        data = initData;
        emptyData = initData;
        this.infoClass = null;
        this.type = mapperType;

        if (doInit) {
            init();
        }
    }

    public StorableData(Context mAppContext, T initData, CollectionType mapperType) {
        this(mAppContext, initData, mapperType, true);
    }

    public StorableData(Context mAppContext, Class<T> clz) {
        this(mAppContext, clz, true);
    }

    public synchronized T get() {
        return data;
    }

    /**
     * Returns false quietly when the file is missing, and with a warning when it can't be parsed.
     * True means the parsed value went to setDataIfShould.
     */
    public boolean readFromDisk() {
        JsonParser parser = null;
        try {
            FileInputStream fi = new FileInputStream(getPath());
            parser = Jackson.factory.createJsonParser(fi);
            return readLocalData(parser);
        } catch (FileNotFoundException e) {
            if (mDebug) {
                Log.d(DEBUG_TAG, String.format("File %s is missing", getPath()));
            }
        } catch (IOException e) {
            Log.w(DEBUG_TAG, String.format("Can't parse file %s", getPath()), e);
        } finally {
            // Closing the parser closes the file stream too.
            closeQuietly(parser);
        }
        return false;
    }

    /**
     * A null asset path, the default, turns this source off.
     */
    public boolean readFromAssets() {
        if (getAssetPath() == null) {
            return false;
        }

        JsonParser parser = null;
        try {
            parser = Jackson.factory.createJsonParser(mAppContext.getAssets().open(getAssetPath()));
            return readLocalData(parser);
        } catch (IOException e) {
            Log.w(DEBUG_TAG, String.format("Can't parse assets %s. Maybe it's is missing?", getPath()), e);
        } finally {
            closeQuietly(parser);
        }
        return false;
    }

    private static void closeQuietly(JsonParser parser) {
        if (parser != null) {
            try {
                parser.close();
            } catch (IOException ignored) {
                // Nothing more is read from it.
            }
        }
    }

    /**
     * Comments are allowed in the JSON. A parsed value replaces data only when it passes
     * isConsistent and differs by equals. It is not written back to the file, but the remote write
     * hook is called.
     */
    protected boolean readLocalData(JsonParser parser) throws IOException {
        if (parser != null) {
            parser.configure(JsonParser.Feature.ALLOW_COMMENTS, true);

            ObjectMapper mapper = Jackson.mapper;
            if (type != null) {
                setDataIfShould(mapper.readValue(parser, type), false, true);
            } else {
                setDataIfShould(mapper.readValue(parser, infoClass), false, true);
            }
        }
        return true;
    }

    public void readFromGSA() {
        if (mDebug) {
            Log.d(DEBUG_TAG, "Trying to read data from GSA, but method is unimplemented");
        }
    }

    /**
     * Serializes the current data to getPath(), replacing the file. False means an IOException was
     * logged.
     */
    public boolean writeToDisk() {
        boolean result = true;

        FileOutputStream fo;
        try {
            fo = new FileOutputStream(getPath());
            Jackson.mapper.writeValue(fo, data);
        } catch (IOException e) {
            Log.w(DEBUG_TAG, "Can't save data to disk", e);
            result = false;
        }

        return result;
    }

    public void writeToGSA() {

    }

    /**
     * Each later source is tried only if the earlier one returned false. readFromGSA returns no
     * result, so its outcome is not checked.
     */
    protected void init() {
        boolean pathSuccess = readFromDisk();

        if (!pathSuccess) {
            pathSuccess = readFromAssets();
        }

        if (!pathSuccess) {
            readFromGSA();
        }
    }

    protected boolean isConsistent(T data) {
        return data != null;
    }

    protected void onPreSetInternal(T data) {

    }

    protected void setDataForced(T data, boolean needUpdateInFiles, boolean needUpdateOnGSA) {
        setDataInternal(data, needUpdateInFiles, needUpdateOnGSA, true);
    }

    protected void setDataIfShould(T newData, boolean needUpdateInFiles, boolean needUpdateOnGSA) {
        setDataInternal(newData, needUpdateInFiles, needUpdateOnGSA, false);
    }

    /**
     * Without force, the new value must pass isConsistent (non-null by default) and must not equal
     * the current one. For example, setting an equal list does nothing and notifies no one. Force
     * skips both checks, and onPreSetInternal sees the value before it is stored.
     */
    private void setDataInternal(T newData, boolean needUpdateInFiles, boolean needUpdateOnGSA, boolean force) {
        if (((isConsistent(newData) && !newData.equals(data))) || force) {
            onPreSetInternal(newData);
            data = newData;

            if (needUpdateInFiles) {
                writeToDisk();
            }
            if (needUpdateOnGSA) {
                writeToGSA();
            }

            notifyListenersAboutUpdate();
        }
    }

    protected String getAssetPath() {
        return null;
    }

    protected String getPath() {
        return getPathPrefix() + "/" + getFilename();
    }

    protected String getPathPrefix() {
        return getContext().getFilesDir().getPath();
    }

    protected abstract String getFilename();
}
