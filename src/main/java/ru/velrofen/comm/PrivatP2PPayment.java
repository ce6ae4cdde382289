/*
 * Posts a card payment request as the PaymentRequest body property to its initiation path. Unlike
 * the Payment3DS subclasses, it extends PostReq directly, so no gateway handlers are registered.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.CardPaymentRequest;

public class PrivatP2PPayment extends PostReq
{
	private final String API = getBaseUrl() + "payments/Initiate/PrivatP2PPayment/";

	@JsonProperty("PaymentRequest") public final CardPaymentRequest request;
	
	public PrivatP2PPayment(CardPaymentRequest request) {
		this.request = request;
	}
	
	@JsonIgnore
	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
