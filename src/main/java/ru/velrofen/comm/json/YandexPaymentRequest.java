/*
 * Payment request that adds a fixed payment type "PC" and failure and success return URLs built
 * from a host.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class YandexPaymentRequest extends PaymentRequest {
	
	@JsonProperty("YandexPaymentType")
	public final String paymentType = "PC";
	
	@JsonProperty("FailURL")
	public String failUrl;
	
	@JsonProperty("SuccessURL")
	public String successUrl;
	
	public YandexPaymentRequest (String host) {
		super();
		// A host H yields H/#paymenterror and H/#paymentsuccess with no separator added, so a
		// trailing slash in host would give a double slash.
		failUrl = host + "/#paymenterror";
		successUrl = host + "/#paymentsuccess";
	}

}
