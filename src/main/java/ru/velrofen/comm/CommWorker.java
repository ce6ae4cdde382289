/*
 * Runs one HTTP exchange for a request on a pool thread and streams the JSON reply into the
 * request's field handlers. The constructor resolves the URL and merges the builder's handlers
 * into the request's. run sends a GET, or a POST with the request's JSON body, and turns an error
 * status with a body into an IOException. It then gives the parser either to a root handler, which
 * reads the whole body, or field by field to the handler for each top-level name. Progress,
 * completion and failures are stored on the request and posted as messages to the shared UI
 * handler.
 */
package ru.velrofen.comm;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import ru.velrofen.comm.json.Jackson;
import ru.velrofen.data.GSACookieStore;
import ru.velrofen.tools.PositionInputStream;

public class CommWorker implements Runnable {

    private static final String DEBUG_TAG = Comm.DEBUG_TAG;
	/**
	 * Mutable and shared: a worker logs only if both this and the builder flag were set when it
	 * was constructed.
	 */
	private static boolean GLOBAL_DEBUG = true;
	/**
	 * Connect and read timeout, in milliseconds: a server that stalls fails the request instead of
	 * holding a pool thread.
	 */
	private static final int TIMEOUT = 30000;
	private final Comm.UiHandler mGlobalHandler;
	private final HashMap<String, BaseReq.StreamHandler> mHandlers;
	private final BaseReq mReq;
	private boolean mDebug;
	/**
	 * Null when the request's URL is malformed; the exception is then already on the request, so
	 * run reports it without connecting.
	 */
	private URL mURL;
	/**
	 * Set from the reply header and -1 when the server gives none; it is passed to
	 * PositionInputStream together with the progress notifier.
	 */
	private int contentLength = -1;
    /**
     * Up to three extra attempts after an EOFException before the request fails with it.
     */
    private int restartsLeft = 3;

    /**
     * Each callback stores the value on the request and posts a PROGRESS_MSG from this worker's
     * thread.
     */
    private final PositionInputStream.ProgressNotifier progressNotifier = new PositionInputStream.ProgressNotifier(){
        @Override
        public void progress(int progress) {
            publishProgress(progress);
        }
    };

	/**
	 * Merges builder handlers into the request's own map (a new one when it has none); same-named
	 * builder handlers override the request's.
	 */
	public CommWorker(Comm.UiHandler handler, Comm.ReqBuilder builder) {
		mGlobalHandler = handler;
		mReq = builder.mReq;
		mURL = parseUrl(builder.mReq);
		mDebug = builder.mDebug && GLOBAL_DEBUG;
		// The request's own map is reused, not copied, so the merged builder handlers also end up
		// registered on the request.
		mHandlers = builder.mReq.getReplyHandlers() != null ? builder.mReq.getReplyHandlers()
				: new HashMap<String, BaseReq.StreamHandler>();
		if (builder.mHandlers != null) {
			mHandlers.putAll(builder.mHandlers);
		}
	}

    @Override
    public void run() {
        // The actual http request is done here;
        HttpURLConnection conn = null;
        // An exception already on the request, such as a malformed URL from parseUrl, is reported
        // without opening a connection.
        if (mReq.getException() != null) {
            publishException();
        } else {
            try {
                byte[] body = null;
                if (mReq instanceof PostReq) {
                    // The body is encoded before connecting so its byte count can set the fixed
                    // streaming length for the POST.
                    body = ((PostReq) mReq).toJson().getBytes("UTF-8");
                }
                if (mDebug) {
                    Log.d(DEBUG_TAG,
                            String.format("Trying to connect to %s",
                                    mURL.toString()));
                }

                conn = (HttpURLConnection) mURL.openConnection();
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);

                if (mDebug) {
                    // The casts expect the default cookie handler to be a CookieManager backed by
                    // GSACookieStore; otherwise the ClassCastException fails the request through
                    // the generic catch.
                    List<HttpCookie> cookies = ((GSACookieStore) ((CookieManager) CookieHandler
                            .getDefault()).getCookieStore()).getCookies();

                    if (cookies.isEmpty()) {
                    	Log.d(DEBUG_TAG, "No cookies found");
                    } else {
                        Log.d(DEBUG_TAG, "Will send following cookies");
                        for (HttpCookie cookie : cookies) {
                            // only the name, the value is a session secret
                            Log.d(DEBUG_TAG, cookie.getName());
                        }
                    }
                }
                // The Connection: close header is sent only on API levels above HONEYCOMB_MR2.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
                    conn.setRequestProperty("Connection", "close");
                if (mDebug)
                    Log.d(DEBUG_TAG,
                            String.format("Connection to %s established",
                                    mURL.toString()));

                if (mReq instanceof PostReq) {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // Fixed-length mode streams the body without buffering it and requires exactly
                    // body.length bytes to be written.
                    conn.setFixedLengthStreamingMode(body.length);
                } else {
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                }
                conn.setRequestProperty("Content-Type",
                        "application/json; charset=utf-8");
                // Asks for an unencoded body; the gzip branch below still handles a server that
                // compresses anyway.
                conn.setRequestProperty("Accept-Encoding", "identity");

                if (mReq instanceof PostReq) {
                    if (mDebug) {
                        Log.d(DEBUG_TAG,
                                String.format("Will send to %s : %s",
                                        mURL.toString(), new String(body)));
                    }
                    OutputStream out = new BufferedOutputStream(
                            conn.getOutputStream());
                    out.write(body);
                    out.close();
                } else {
                    if (mDebug) {
                        Log.d(DEBUG_TAG,
                                String.format("Will send to %s ",
                                        mURL.toString()));
                    }
                }

                // The header is read only to log, in debug mode, that a cookie arrived.
                String cookie = conn.getHeaderField("Set-Cookie");
                if (mDebug && cookie != null) {
                	Log.d(DEBUG_TAG, "Got cookie from connection");
                }
                if (mDebug)
                    Log.d(DEBUG_TAG,
                            "got response code " + conn.getResponseCode());

                int status = conn.getResponseCode();

                // For status 400 and above the error body is read. Only a non-empty body throws,
                // so an error status with an empty body goes on to the normal reading path.
                if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    InputStream in = new BufferedInputStream(conn.getErrorStream());

                    // The \A delimiter matches only at the start of input, so next returns the
                    // whole stream as one token.
                    Scanner s = new Scanner(in).useDelimiter("\\A");

                    if (s.hasNext()) {
                        String error = s.next();

                        String msg = String.format("Got error %s on request to %s ",
                                error, mReq.getUrlWithoutParams());
                        // For a POST the JSON body is appended to the logged message.
                        if (mReq.isPost()) {
                            msg += ((PostReq) mReq).toJson();
                        }

                        Log.w(DEBUG_TAG, msg);

                        throw new IOException(error);
                    }
                }
                contentLength = conn.getContentLength();
                if (mDebug)
                    Log.d(DEBUG_TAG,
                            String.format(
                                    "Input length in %s request is %d", mReq
                                            .getClass().getSimpleName(),
                                    contentLength));
				JsonParser jp = null;
				// if the content-Encoding is set to GZIIP -> the IO stream will
				// be wrapped into GZIPInputStream
				InputStream in = new PositionInputStream(new BufferedInputStream(conn.getInputStream()),contentLength, progressNotifier);
				if (TextUtils.equals("gzip", conn.getContentEncoding())) {
					Log.d(DEBUG_TAG, "Got gzipped data");
					in = new GZIPInputStream(in);

				}
				jp = Jackson.factory.createJsonParser(in);
				// this will help to read the whole input body as single stream
				if (mHandlers.containsKey(Comm.ReqBuilder.ROOT_KEY)) {
					// The root handler gets the parser before any token is read and owns the whole
					// body. Other handlers, including the default OpStatus and Error ones, are
					// then never called, so the warning fires whenever the defaults were kept.
					mHandlers.get(Comm.ReqBuilder.ROOT_KEY).handle(jp);
					if (mHandlers.size() > 1) {
						Log.w(DEBUG_TAG,
								"Input stream handlers contains field handlers and ROOT handler. ROOT handle read everything.");
					}
                } else {
                    JsonToken token = jp.nextToken();
                    // Field mode expects a single top-level object; asserts only check this when
                    // enabled.
                    assert token == JsonToken.START_OBJECT;
                    while ((token = jp.nextToken()) != null) {
                        if (token == JsonToken.END_OBJECT) {
                            // Finished processing
                            break;
                        }
                        String fieldName = jp.getCurrentName();
                        // After the name, nextToken moves onto the value, so each handler starts
                        // on its value's first token, for example START_ARRAY for an OrderInfo
                        // array.
                        token = jp.nextToken();
                        if (mHandlers.containsKey(fieldName)) {
                            mHandlers.get(fieldName).handle(jp);
                        } else {
                            Log.w(DEBUG_TAG,
                                    "Ignoring field name " + fieldName);
                            // skipChildren passes over a whole object or array value; for a scalar
                            // the parser already sits on it, so the next loop step reaches the
                            // following name.
                            jp.skipChildren();
                        }
                    }
				}
				// Handle input stream completed here
				publishFinished();
			} catch (EOFException e) {
				Log.w(DEBUG_TAG, String
						.format("Will restart request now, %d lives left",
								restartsLeft), e);
                // Retries recursively on the same worker thread; each retry opens a new
                // connection. Once the count reaches zero the exception is published.
                restart(e);
            } catch (Exception e) {
                // Any other failure, including the IOException from an error reply or a handler
                // error, is stored and posted as EXCEPTION_MSG without a retry.
                publishException(e);
            } finally {
                // Runs after the catch blocks, so a failed attempt's connection is closed only
                // once its recursive retry has returned.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * restartsLeft is a field, so the count covers all retries of this worker: starting at 3,
     * there are at most four attempts.
     */
    private void restart(EOFException e) {
        if (restartsLeft > 0) {
            restartsLeft--;
            run();
        } else {
            publishException(e);
        }
    }

    private void publishFinished() {
        // The request itself is the message object; UiHandler casts it back and calls
        // handleFinished.
        Message msg = mGlobalHandler.obtainMessage(Comm.FINISHED_MSG, mReq);
        mGlobalHandler.sendMessage(msg);
    }

    private void publishException() {
        Message msg = mGlobalHandler.obtainMessage(Comm.EXCEPTION_MSG, mReq);
        mGlobalHandler.sendMessage(msg);
    }

    /**
     * The exception is stored first because the handler reads it from the request when it
     * processes the message.
     */
    private void publishException(Exception e) {
        mReq.setException(e);
        publishException();
    }

    private void publishProgress(int p) {
        mReq.setProgress(p);
        Message msg = mGlobalHandler.obtainMessage(Comm.PROGRESS_MSG, mReq);
        mGlobalHandler.sendMessage(msg);
    }

    /**
     * On a malformed URL it returns null and records the exception on the request instead of
     * throwing.
     */
    private final static URL parseUrl(BaseReq req) {
        URL url = null;
        try {
            url = new URL(req.getUrl());
        } catch (MalformedURLException e) {
            req.setException(e);
        }
        return url;
    }

    public static void setGlobalDebug(boolean debug) {
        GLOBAL_DEBUG = debug;
    }

}
