/*
 * Carries an order id and a float amount under the JSON keys OID and Amount.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentRequest {

    @JsonProperty("OID")
    public int oid;

    @JsonProperty("Amount")
    public float amount;
}
