/*
 * Card payment posted to its own initiation path; the gateway URL and parameters come back through
 * the handlers that RedirectPayment registers.
 */
package ru.velrofen.comm;

import ru.velrofen.comm.json.CardPaymentRequest;

public class Privat3DSPayment extends Payment3DS
{
	protected final String API = getBaseUrl() + "payments/Initiate/Privat3DSPayment/";

	
	public Privat3DSPayment(CardPaymentRequest request) {
		super(request);
	}

	@Override
	public String getUrlWithoutParams() {
		return API;
	}
}
