/*
 * Base for every request. It holds the process-wide base URL, store ID and device ID, the
 * per-request progress and exception callbacks, and a map of stream handlers keyed by reply field
 * name. By default it registers handlers for the OpStatus and Error fields. While parsing, the
 * worker fills the handlers and stores progress or an exception here. The UI handler then calls
 * handleProgress, handleException or handleFinished, which forward to the callbacks. Subclasses
 * supply the URL and whether the request is a POST.
 */
package ru.velrofen.comm;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.OpStatusEnum;

public abstract class BaseReq {
	private static final String DEBUG_TAG = Comm.DEBUG_TAG;
    /**
     * Static, so all requests share these values; subclasses read them when they build their URL
     * or request fields.
     */
    private static String URL_BASE;
	private static String StoreID = null;
    private static String DEVICE_ID = null;

	public interface StreamHandler {
		public String fieldName();
		public void handle(JsonParser parser) throws IOException;
	}
	
	public interface ProgressHandler {
		public void onUpdate(int percents);
		public void onFinish();
	}
	
	public interface ExceptionHandler {
		public void onException(Exception e);
	}

	protected ProgressHandler mProgressHandler = null;
	protected ExceptionHandler mExceptionHandler = null;

	protected Exception mTaskException = null;
	/**
	 * Created lazily by addReplyHandler, so it stays null for a request built with
	 * addDefaultHandlers false and no added handler; the worker then uses a fresh map.
	 */
	private HashMap<String, StreamHandler> mReplyHandlers;
	
	/**
	 * One mapper from Jackson is shared by this request and all its inner handlers.
	 */
	protected final ObjectMapper mObjectMapper = Jackson.mapper;
	protected final StatusHandler mReplyStatusHandler = new StatusHandler();
	protected final ErrorHandler mReplyErrorHandler = new ErrorHandler();
	protected boolean mIsPost;
	private int mProgress;
	
	protected BaseReq() {
		this(true);
	}
	
	/**
	 * The map gets its OpStatus and Error entries before any subclass constructor adds its own, so
	 * a later handler for either field name replaces the default.
	 */
	protected BaseReq(boolean addDefaultHandlers) {
		if (addDefaultHandlers){
			addReplyHandler(mReplyStatusHandler);
			addReplyHandler(mReplyErrorHandler);
		}
	}

	@JsonIgnore
	public static void setBaseUrl(String url) { URL_BASE = url; }

	@JsonIgnore
	public static void setStoreID(String storeID) { StoreID = storeID;}

    @JsonIgnore
    public static void setDID(String did) {
        DEVICE_ID = did;
    }

    @JsonIgnore
	public String getBaseUrl() { return URL_BASE; }

	@JsonIgnore
	public String getStoreID() { return StoreID;}
	
    @JsonIgnore
	public String getDID() {
        return DEVICE_ID;
    }

    @JsonIgnore
	public OpStatusEnum getReplyStatus() {
		return mReplyStatusHandler.getStatus();
	}
	
    @JsonIgnore
	public String getReplyError() {
		return mReplyErrorHandler.getError();
	}
	
    /**
     * With status S and error text E the result is "S : E". getReplyError yields "" rather than
     * null, so a missing error still gives "S : ". With no status the result is just the error
     * text, which may be "".
     */
    @JsonIgnore
	public String getHumanReplyStatus() {
		String out = "";
		if (getReplyStatus() != null) {
            out = getReplyStatus().toString();
			if (getReplyError()!=null){
                out += " : " + getReplyError();
			}
		} else {
			if (getReplyError()!=null) {
                out = getReplyError();
			}
		}
		return out;
	}

	/**
	 * Does nothing when no exception was stored; without a callback the exception is only logged.
	 */
	public void handleException() {
		if (mTaskException != null) {
			if (mExceptionHandler != null) {
				mExceptionHandler.onException(mTaskException);
			} else {
				Log.w(DEBUG_TAG, "Got unhandled exception.", mTaskException);
			}
		}
	}

	public void handleProgress() {
		if (mProgressHandler != null) {
			mProgressHandler.onUpdate(mProgress);
		}
	}
	
	public void handleFinished()  {
		if (mProgressHandler != null){
			mProgressHandler.onFinish();
		}
	}

    @JsonIgnore
	public void setException(Exception e) {
		mTaskException = e;
	}
	
    @JsonIgnore
	public Exception getException() {
		return mTaskException;
	}
	
    @JsonIgnore
	public void setProgress(int progress) {
		mProgress = progress;
	}
	
    @JsonIgnore
	public int getProgress() {
		return mProgress;
	}
	
    @JsonIgnore
	public HashMap<String, StreamHandler> getReplyHandlers() {
		return mReplyHandlers;
	}

	/**
	 * Keyed by fieldName, so a second handler for the same field replaces the first.
	 */
	public void addReplyHandler(StreamHandler handler) {
		if (mReplyHandlers == null) {
			mReplyHandlers = new HashMap<String , StreamHandler>();
		}
		mReplyHandlers.put(handler.fieldName(), handler);
	}
	
    @JsonIgnore
	public String getUrl() {
		return getUrlWithoutParams();
	}
	
	@JsonIgnore
	public abstract boolean isPost();

    @JsonIgnore
	protected abstract String getUrlWithoutParams();
	
	
	
	/**
	 * Binds the OpStatus value to the enum through the shared mapper; the status stays null when
	 * the reply has no such field.
	 */
	protected class StatusHandler implements StreamHandler {
		private OpStatusEnum mStatus;

		@Override
		public String fieldName() {
			return "OpStatus";
		}

		@Override
		public void handle(JsonParser parser) throws IOException {
			mStatus = mObjectMapper.readValue(parser, OpStatusEnum.class);
		}

		public OpStatusEnum getStatus() {
			return mStatus;
		}
	}
	
	protected class ErrorHandler implements StreamHandler {
		private String mError;
		
		@Override
		public String fieldName() {
			return "Error";
		}

		@Override
		public void handle(JsonParser parser) throws IOException {
			mError = parser.getValueAsString();
		}

		public String getError() {
			// Gives an empty string instead of null when no Error field arrived.
			return mError==null ? "" : mError;
		}
	}
	
}
