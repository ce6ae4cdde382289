package ru.velrofen.comm.json;

public abstract class CardPaymentRequest extends PaymentRequest {

	/**
	 * Subclasses fill their payload from the card and a device description string.
	 */
	public abstract void fillData(CreditCard cc, String deviceInfo);

}
