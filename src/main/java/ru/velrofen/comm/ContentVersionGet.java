/*
 * Asks the catalogue Version endpoint for the content version of the configured store in a given
 * locale, sent as the STID and Locale query parameters. It reads the integer Version field of the
 * reply, and getVersion gives 0 until that field has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class ContentVersionGet extends GetReq {
	
	private final String CAT_API = getBaseUrl() + "catalogue/Version/";
	private VersionHandler mVersionHandler;
	
	

	@SuppressWarnings("unused")
	private ContentVersionGet(){}
	
	public ContentVersionGet(String locale) {
		super();
		mVersionHandler = new VersionHandler();
		// addRequestField leaves a null or empty store ID or locale out of the query.
		addRequestField("STID", getStoreID());
		addRequestField("Locale", locale);
		addReplyHandler(mVersionHandler);
	}
	
	public int getVersion() {
		return mVersionHandler.getVersion();
	}

	
	@Override
	protected String getUrlWithoutParams() {
		return CAT_API;
	}
	
	public static class VersionHandler implements StreamHandler {
		private int mVersion = 0;
		
		@Override
		public String fieldName() {
			return "Version";
		}

		@Override
		public void handle(JsonParser parser) throws IOException {
			// getValueAsInt yields 0 for a value it cannot convert.
			mVersion = parser.getValueAsInt();
			
		}
		
		public int getVersion() {
			return mVersion;
		}

	}

}
