/*
 * Adapter for UI callbacks that ignores progress updates and logs exceptions under the given tag;
 * subclasses still supply onFinish.
 */
package ru.velrofen.comm;

import android.util.Log;

public abstract class BaseHandler implements BaseReq.ProgressHandler, BaseReq.ExceptionHandler {
    private final String tag;

    public BaseHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void onUpdate(int percents) {
    }

    @Override
    public void onException(Exception e) {
        Log.w(tag, "Exception catched", e);
    }
}
