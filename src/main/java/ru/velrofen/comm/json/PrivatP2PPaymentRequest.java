/*
 * A card payment request carrying full card and holder details. The constructor presets the
 * action. fillData copies the number, expiry, holder name, address, city and zip from the card,
 * plus the CVV passed separately, each into its own JSON key.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PrivatP2PPaymentRequest extends CardPaymentRequest {

    @JsonProperty("CardNumber")
    public String cardNumber;
    @JsonProperty("CardExpiry")
    public String expireData;
    @JsonProperty("CardCode")
    public String cardCode;
    @JsonProperty("FullName")
    public String cardHolder;
    @JsonProperty("Address")
    public String address;
    @JsonProperty("ZipCode")
    public String zip;
    @JsonProperty("City")
    public String city;

    @JsonProperty("Action")
    public String action;

    public PrivatP2PPaymentRequest() {
        super();
        action = "PayOrder";
    }

    @Override
    public void fillData(CreditCard card, String cvv) {
        address = card.address;
        cardCode = cvv;
        cardNumber = card.number;
        expireData = card.expirationDate;
        city = card.city;
        zip = card.zipCode;
        cardHolder = card.owner;
    }
}
