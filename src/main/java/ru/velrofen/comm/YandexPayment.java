/*
 * Starts a Yandex.Money payment as a RedirectPayment by posting the YandexPaymentRequest under
 * "PaymentRequest" to payments/Initiate/YandexMoney/ under the base URL.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.YandexPaymentRequest;

public class YandexPayment extends RedirectPayment {
	private final String API = getBaseUrl() + "payments/Initiate/YandexMoney/";

	/**
	 * Sent under "PaymentRequest".
	 */
	@JsonProperty("PaymentRequest")
	public final YandexPaymentRequest request;

	public YandexPayment(YandexPaymentRequest req) {
		request = req;
	}

	@Override
	protected String getUrlWithoutParams() {
		return API;
	}

}
