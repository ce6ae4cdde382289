/*
 * Drives an automatic screenshot run, which starts only when the activity was launched with the
 * screenshot extra. It walks three tasks in order: catalogue, shop info and the open menu. Each
 * task navigates the activity, waits for its conditions, sleeps on a one-thread executor and then
 * captures the screen. The sleeping worker posts a message to ShotHandler, whose handleMessage
 * saves the current task's image and starts the next task, so the chain advances one task per
 * message. The task list and iterator are built once in the singleton and never reset here.
 */
package ru.velrofen.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.velrofen.R;
import ru.velrofen.fragments.FF;
import ru.velrofen.views.MainActivity;

public class Photographer {
    private static final String DEBUG_TAG = "GSA:Photographer";
    private static Photographer ourInstance = new Photographer();

    private MainActivity activity;
    private boolean mShouldTakeScreenshot;
    private boolean mDebug;
    private static final String SCREENSHOT_INTENT = "ru.velrofen.TAKE_SCREENSHOT";

    /**
     * This is a shared cursor over snapshotTaskList. currTask is the task whose image the next
     * handler message saves.
     */
    Iterator<SnapshotTask> currIterator;
    SnapshotTask currTask;
    private List<SnapshotTask> snapshotTaskList;
    private final ExecutorService mExecutorService;

    private final String mDir;

    private boolean categoriesDataLoaded;
    private boolean categoriesViewCreated;
    /**
     * Created with the no-argument Handler constructor, so its messages are handled on the looper
     * of the thread that creates the singleton.
     */
    private final ShotHandler shotHandler;

    public static Photographer getInstance() {
        return ourInstance;
    }

    private Photographer() {
        mShouldTakeScreenshot = false;
        mDebug = false;
        mDir = Environment.getExternalStorageDirectory().toString() + "/screenshots";
        categoriesDataLoaded = false;
        categoriesViewCreated = false;

        currTask = null;

        snapshotTaskList = new ArrayList<SnapshotTask>(3);

        snapshotTaskList.add(new CatalogueSnapshot());
        snapshotTaskList.add(new ShopinfoSnapshot());
        snapshotTaskList.add(new MenuSnapshot());

        currIterator = snapshotTaskList.iterator();
        shotHandler = new ShotHandler();

        mExecutorService = Executors.newFixedThreadPool(1);
    }

    public void setActivity(MainActivity act, Bundle args) {
        activity = act;

        // Only the presence of the key matters, and its value is not read. Once set, the flag is
        // never cleared here.
        if(args != null && args.containsKey(SCREENSHOT_INTENT)) {
            mShouldTakeScreenshot = true;
        }

        if(mDebug) {
            Log.d(DEBUG_TAG, String.format("Should take screenshot is %s", mShouldTakeScreenshot));
        }
    }

    public void startSnapshots() {
        if(mShouldTakeScreenshot) {
            takeNextSnapshot();
        }
    }

    public void setCategoriesDataLoaded(boolean dataLoaded) {
        categoriesDataLoaded = dataLoaded;
        onConditionUpdate();
    }

    public void setCategoriesViewCreated(boolean viewCreated) {
        categoriesViewCreated = viewCreated;
        onConditionUpdate();
    }

    /**
     * Called after either categories flag changes, so a task waiting on those flags can fire.
     * takeIfCould ignores tasks already taken.
     */
    private void onConditionUpdate() {
        if(currTask != null) {
            currTask.takeIfCould();
        }
    }

    /**
     * The previous task is cleaned up before the next one is prepared, for example by closing the
     * drawer. After the last task, currTask stays set, but its taken flag blocks further shots.
     */
    private void takeNextSnapshot() {
        if(currTask != null) {
            currTask.cleanup();
        }
        if(currIterator.hasNext()) {
            currTask = currIterator.next();
            currTask.prepare();
            currTask.takeIfCould();
        }
    }


    /**
     * Renders the root view of the drawer layout into an ARGB_8888 bitmap the size of the view. It
     * writes that bitmap as a JPEG at quality 90 to screenshots/<name>.jpg on external storage.
     * Errors are only printed, and the run still continues.
     */
    private void takeSnapshot(String name) {
        if(mDebug) {
            Log.d(DEBUG_TAG, "would take screenshot " + name);
        }
        String path = mDir + "/" + name + ".jpg";

        // create bitmap screen capture
        File dir = new File(mDir);
        dir.mkdirs();
        if(dir.isDirectory()) {
            File imageFile = new File(path);
            FileOutputStream fout = null;
            try {
                View view = activity.findViewById(R.id.drawer_layout).getRootView();
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                fout = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                fout.flush();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private abstract class SnapshotTask {
        abstract String fileName();
        abstract void prepare();
        void cleanup() {}
        void take() {
            Delayer task =  new Delayer(shotHandler, delay());

            mExecutorService.submit(task);
        }
        /**
         * Set before take() so a later condition update cannot submit the same task twice.
         */
        private boolean taken;
        /**
         * Tasks whose conditions are not yet met wait for onConditionUpdate; a task is taken once.
         */
        void takeIfCould() {
            if(!taken && couldTake()) {
                taken = true;
                take();
            }
        }
        /**
         * The base condition is just the screenshot flag, and CatalogueSnapshot overrides it.
         */
        boolean couldTake() {
            return mShouldTakeScreenshot;
        }
        /**
         * Milliseconds the worker sleeps after prepare() before the handler captures the screen.
         */
        int delay() {
            return 1000;
        }
    }

    private class CatalogueSnapshot extends SnapshotTask {

        @Override
        String fileName() {
            return "catalogue";
        }

        @Override
        void prepare() {
            activity.onMenuItemClick(FF.FRAGMENTS.CATALOGUE);
        }

        int delay() {
            return 3000;
        }

        /**
         * Waits until the categories data is loaded and their view is created, both reported
         * through the setters above.
         */
        boolean couldTake() {
            return categoriesDataLoaded && categoriesViewCreated;
        }
    }

    private class ShopinfoSnapshot extends SnapshotTask {

        @Override
        String fileName() {
            return "shopinfo";
        }

        @Override
        void prepare() {
            activity.onMenuItemClick(FF.FRAGMENTS.ABOUT);
        }
    }

    private class MenuSnapshot extends SnapshotTask {

        @Override
        String fileName() {
            return "menu";
        }

        void prepare() {
            activity.openDrawer();
        }
        void cleanup() {
            activity.closeDrawer();
        }
    }

    private class Delayer implements Runnable {
        private final ShotHandler msgHandler;
        private final int delay;

        private Delayer(ShotHandler mh, int delay) {
            msgHandler = mh;
            this.delay = delay;
        }

        /**
         * The message is sent from finally, so even an interrupted sleep still posts it and the
         * run moves on to the next task.
         */
        @Override
        public void run() {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            } finally {
                Message msg = msgHandler.obtainMessage();
                msgHandler.sendMessage(msg);
            }
        }
    }

    private class ShotHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper, saving the image under the current task's name and
            // then advancing.
            takeSnapshot(currTask.fileName());
            takeNextSnapshot();
        }
    }
}
