/*
 * Card payment posted to its own initiation path, with the gateway URL and parameters read back by
 * the handlers that RedirectPayment registers.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ru.velrofen.comm.json.CardPaymentRequest;

public class RBKMoneyPayment extends Payment3DS
{
	protected final String API = getBaseUrl() + "payments/Initiate/RBKMoneyPayment/";

	
	public RBKMoneyPayment(CardPaymentRequest request) {
		super(request);
	}

	@JsonIgnore
	@Override
	public String getUrlWithoutParams() {
		return API;
	}
}
