/*
 * Posts a payment status for an order, with the order ID as OID and the status as PaymentStatus in
 * the JSON body, to the path that PaymentStatusGet queries.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.PaymentStatus;

@Deprecated
public class PaymentStatusPost extends PostReq
{
	private final String API = getBaseUrl() + "order/PaymentStatus/";
	
	@JsonProperty("OID")
	public int id;
	
	@JsonProperty("PaymentStatus")
	public PaymentStatus status;
	
	public PaymentStatusPost(int id, PaymentStatus status)
	{
		this.id = id;
		this.status = status;
	}

	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
