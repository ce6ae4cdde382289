package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.CardPaymentRequest;

@Deprecated
public class PaymentRequestPost extends PostReq
{
	private final String API = getBaseUrl() + "payments/Privat/Initiate/";
	
	@JsonProperty("PaymentRequest")
	public CardPaymentRequest status;
	
	public PaymentRequestPost(CardPaymentRequest status) {
		this.status = status;
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
