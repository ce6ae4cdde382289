/*
 * A card payment request that carries only fail and success URLs; its fillData copies nothing from
 * the card.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class RBKMoneyPaymentRequest extends CardPaymentRequest {
    @JsonProperty("FailURL")
    public String failUrl;
    @JsonProperty("SuccessURL")
    public String successUrl;

    @Override
    public void fillData(CreditCard card, String cvv) {}
}
