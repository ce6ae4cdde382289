package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.YandexPaymentRequest;

public class YandexPayment extends RedirectPayment {
	private final String API = getBaseUrl() + "payments/Initiate/YandexMoney/";

	/**
	 * Despite its name, this field holds the request sent under "PaymentRequest".
	 */
	@JsonProperty("PaymentRequest")
	public final YandexPaymentRequest status;

	public YandexPayment(YandexPaymentRequest req) {
		status = req;
	}

	@Override
	protected String getUrlWithoutParams() {
		return API;
	}

}
