/*
 * Posts a card payment request, as the PaymentRequest body property, to an initiation path; this
 * class registers no reply handler of its own.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.CardPaymentRequest;

@Deprecated
public class PaymentRequestPost extends PostReq
{
	private final String API = getBaseUrl() + "payments/Privat/Initiate/";
	
	@JsonProperty("PaymentRequest")
	public CardPaymentRequest request;
	
	public PaymentRequestPost(CardPaymentRequest request) {
		this.request = request;
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
