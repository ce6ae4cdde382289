package ru.velrofen.comm.json;

public abstract class CardPaymentRequest extends PaymentRequest {

	/**
	 * Subclasses fill their payload from the card and its security code.
	 */
	public abstract void fillData(CreditCard card, String cvv);

}
