package ru.velrofen.comm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Network communication unit goals:
 * Connect to remote API providers for data handling.
 * 1) send data request - can be multithreaded
 * 2) get answers from API and deliver them to message handler
 *
 */
public class Comm {
    /**
     * Message "what" codes sent from worker threads to the UI handler; the message object is
     * always the request.
     */
    public static final int FINISHED_MSG = 1;
    public static final int EXCEPTION_MSG = 2;
    public static final int PROGRESS_MSG = 3;

    public static final String DEBUG_TAG = "GSA:Communicator";
    private static final int THREADS_COUNT = 3;

    public static class ReqBuilder {
        /**
         * An empty key marks a handler that consumes the whole reply body instead of one top-level
         * field.
         */
        static final String ROOT_KEY = "";
        HashMap<String, BaseReq.StreamHandler> mHandlers = new HashMap<String, BaseReq.StreamHandler>();
        BaseReq.ProgressHandler mProgressHandler;
        BaseReq.ExceptionHandler mExceptionHandler;
        BaseReq mReq;
        boolean mDebug = false;

        private ReqBuilder() {}

        public ReqBuilder addRootHandler(BaseReq.StreamHandler handler) {
            mHandlers.put(ROOT_KEY, handler);
            return this;
        }

        public ReqBuilder addFieldHandler(BaseReq.StreamHandler handler) {
            mHandlers.put(handler.fieldName(), handler);
            return this;
        }

        /**
         * Replaces the map rather than merging it; later addFieldHandler calls then modify the
         * caller's map.
         */
        public ReqBuilder setHandlers(HashMap<String, BaseReq.StreamHandler> handlers) {
            this.mHandlers = handlers;
            return this;
        }

        /**
         * Builder body begins with BaseReq request param. After that you can add custom handlers by
         * @see ReqBuilder#addFieldHandler(BaseReq.StreamHandler) or
         * @see ReqBuilder#addRootHandler(BaseReq.StreamHandler) methods
         * After that you can apply custom handlers by
         * @see ReqBuilder#setUIHandler(BaseHandler) or
         * @see ReqBuilder#setUIProgressHandler(BaseReq.ProgressHandler) and/or
         * @see ReqBuilder#setUIExceptionHandler(BaseReq.ExceptionHandler)
         * Also you can enable debug information by
         * @see ReqBuilder#enableLogging()
         * finish your builder by
         * @see ReqBuilder#build()
         * @param req request request to build and send
         * @return new ReqBuilder object
         */
        public static ReqBuilder setRequest(BaseReq req) {
            ReqBuilder out = new ReqBuilder();
            out.mReq = req;
            return out;
        }

        /**
         * Builds a new request with a custom handler and the given logging flag in one call.
         */
        public static ReqBuilder create(BaseReq req, BaseHandler handler, boolean debug) {
            ReqBuilder out = new ReqBuilder();
            out.mReq = req;
            out.setUIHandler(handler);
            out.mDebug = debug;
            return out;
        }

        public ReqBuilder setUIExceptionHandler(BaseReq.ExceptionHandler handler) {
            mExceptionHandler = handler;
            return this;
        }

        public ReqBuilder setUIProgressHandler(BaseReq.ProgressHandler handler) {
            mProgressHandler = handler;
            return this;
        }

        public ReqBuilder setUIHandler(BaseHandler handler) {
            mProgressHandler = handler;
            mExceptionHandler = handler;
            return this;
        }

        public ReqBuilder enableLogging() {
            this.mDebug = true;
            return this;
        }

        /**
         * Copies the UI callbacks onto the request before the worker is made, since UiHandler
         * dispatches through the request, not the builder. Calling this twice adds the builder
         * handlers again to the same request map.
         */
        public CommWorker build() {
            mReq.mProgressHandler = this.mProgressHandler;
            mReq.mExceptionHandler = this.mExceptionHandler;
            return new CommWorker(Comm.getInstance().getHandler(), this);
        }

        /**
         * Builds and queues on the shared pool; at most three requests run at once and the rest
         * wait.
         */
        public Future<?> execute() {
            CommWorker worker = build();
            return Comm.getInstance().submit(worker);
        }
    }


    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first loads Comm; that must be the main thread for callbacks to reach the UI.
     */
    public class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof BaseReq) {
                BaseReq req = (BaseReq)msg.obj;
                switch (msg.what) {
                case FINISHED_MSG:
                    req.handleFinished();
                    break;
                case EXCEPTION_MSG:
                    req.handleException();
                    break;
                case PROGRESS_MSG:
                    req.handleProgress();
                    break;
                default:
                    Log.w(DEBUG_TAG, "Unexpected what code in message handler");
                    break;
                }
            } else {
                Log.w(DEBUG_TAG, "Unexpected data object in message handler");
            }
        }

    }

    /**
     * Singleton-like class implementation
     */
    private final static Comm ourInstance = new Comm();

    public static Comm getInstance() {
        return ourInstance;
    }

    private final UiHandler mUiHandler;
    private final ExecutorService mExecutorService;

    private boolean isRegistered;

    UiHandler getHandler() {
        return mUiHandler;
    }

	/**
	 * Executes the CommWorker on a thread of mExecutorService.
	 */
	public Future<?> submit(CommWorker worker) {
		return mExecutorService.submit(worker);
	}

    private Comm() {
        mUiHandler  = new UiHandler();
        // A fixed pool of three threads that are never shut down; they live as long as the
        // process.
        mExecutorService = Executors.newFixedThreadPool(THREADS_COUNT);
    }

}
