/*
 * A card payment request whose fillData copies the card number, the expiry and the separately
 * passed CVV into their JSON keys. The constructor presets the action and redirect fields.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Privat3DSPaymentRequest extends CardPaymentRequest {
    @JsonProperty("CardCode")
    public String cardCode;
    @JsonProperty("CardExpiry")
    public String expireData;
    @JsonProperty("CardNumber")
    public String cardNumber;

    @JsonProperty("Action")
    public String action;
    @JsonProperty("Redirect")
    public String redirectUrl;

    public Privat3DSPaymentRequest() {
        super();
        action = "PayOrder";
        redirectUrl = "http://ya.ru";
    }



    @Override
    public void fillData(CreditCard card, String cvv) {
        cardCode = cvv;
        cardNumber = card.number;
        expireData = card.expirationDate;
    }
}
