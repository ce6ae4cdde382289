/*
 * Reports a delivered push message by posting its ID as the MessageID body property; this class
 * registers no reply handler of its own.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushReceivedPost extends PostReq
{
	protected final String API = getBaseUrl() + "devices/Push/Endpoint/MessageDelivered/";

	@JsonProperty("MessageID") public String messageID;
	
	public PushReceivedPost(String messageID) {
		this.messageID = messageID;
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
