/*
 * Process-wide holder of an Android Context, used to look up string resources. setRootContext must
 * be called before s(), which otherwise throws IllegalArgumentException.
 */
package ru.velrofen.comm.json;

import android.content.Context;

public class ResHelp {

    private Context rootContext;
    private static volatile ResHelp instance;

    /**
     * Double-checked locking: the volatile field and the second check inside the lock make sure
     * only one instance is created when threads race on first use.
     */
    public static ResHelp getInstance(){
        ResHelp localInstance = instance;
        if(localInstance == null){
            synchronized (ResHelp.class) {
                localInstance = instance;
                if(localInstance == null) {
                    instance = localInstance = new ResHelp();
                }
            }
        }
        return localInstance;
    }

    private ResHelp() {}

    public void setRootContext(Context rootContext) {
        this.rootContext = rootContext;
    }

    public Context getRootContext() {
        return rootContext;
    }

    private void checkContext() {
        if (rootContext == null)
            throw new IllegalArgumentException("ResHelper should be initialized with app context");
    }

    public String s(int res) {
        checkContext();
        return rootContext.getString(res);
    }
}
