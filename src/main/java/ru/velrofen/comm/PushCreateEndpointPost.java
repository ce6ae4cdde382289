/*
 * Posts the device's push token, as the PushToken body property, to register a push endpoint; this
 * class registers no reply handler of its own.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushCreateEndpointPost extends PostReq
{
	protected final String API = getBaseUrl() + "devices/Push/Endpoint/Create/";

	@JsonProperty("PushToken") public String pushToken;
	
	public PushCreateEndpointPost(String pushToken) {
		this.pushToken = pushToken;
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
