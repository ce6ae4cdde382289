/*
 * Base for card payments whose reply carries gateway redirect data; the card payment request is
 * carried as the PaymentRequest body property.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.CardPaymentRequest;

abstract class Payment3DS extends RedirectPayment
{
	@JsonProperty("PaymentRequest")
	public final CardPaymentRequest request;
	
	protected Payment3DS(CardPaymentRequest request) {
		super();
		this.request = request;
	}
}
