/*
 * Base for payment posts whose reply says where to go next. Two handlers, registered in the
 * constructor, copy the string values of the reply's GatewayURL and GatewayParams fields into
 * fields of the outer request. The getters return those values, or null until a reply has been
 * handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public abstract class RedirectPayment extends PostReq
{
	@JsonIgnore
	protected String mGatewayUrl;

	@JsonIgnore
	protected String mGatewayParams;
	
	protected class GatewayUrlHandler implements StreamHandler
	{
		@Override
		public String fieldName() {
			return "GatewayURL";
		}

		@Override
		public void handle(JsonParser jp) throws IOException 
		{
			mGatewayUrl = jp.getValueAsString();
		}
	}

	protected class GatewayParamsHandler implements StreamHandler
	{
		@Override
		public String fieldName() {
			return "GatewayParams";
		}

		@Override
		public void handle(JsonParser jp) throws IOException 
		{
			mGatewayParams = jp.getValueAsString();
		}
	}
	
	/**
	 * Initialized at declaration, so both handlers exist before the constructor body registers
	 * them.
	 */
	protected final GatewayUrlHandler mGatewayUrlHandler = new GatewayUrlHandler(); 
	protected final GatewayParamsHandler mGatewayParamsHandler = new GatewayParamsHandler();

	
	public RedirectPayment()
	{
		addReplyHandler(mGatewayUrlHandler);
		addReplyHandler(mGatewayParamsHandler);
	}
	
	
	@JsonIgnore
	public String getGatewayUrl() {
		return mGatewayUrl;
	}
	
	@JsonIgnore
	public String getGatewayParams() {
		return mGatewayParams;
	}
}
