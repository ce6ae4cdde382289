/*
 * Maps payment status strings in JSON to constants with localized labels. create reads them and
 * falls back to NON_GSA. JS writes the wire value via toString, toLocalString gives display text,
 * and couldPayOnline says whether the status still allows paying online.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

import ru.velrofen.R;

@JsonSerialize(
        as = String.class,
        using = PaymentStatus.JS.class
)
public enum PaymentStatus {
	/**
	 * Labels are resolved at enum class initialization, so ResHelp must be usable before
	 * PaymentStatus is first touched.
	 */
	NON_GSA               ("None"               , ResHelp.getInstance().s(R.string.payment_status_non_gsa)),
	PENDING               ("Pending"            , ResHelp.getInstance().s(R.string.payment_status_pending)),
    RECEIVED              ("Received"           , ResHelp.getInstance().s(R.string.payment_status_received)),
    REJECTED              ("Rejected"           , ResHelp.getInstance().s(R.string.payment_status_rejected)),
    GATEWAY_ERROR         ("GatewayError"       , ResHelp.getInstance().s(R.string.payment_status_gateway_error)),
    INTERNAL_ERROR        ("InternalError"      , ResHelp.getInstance().s(R.string.payment_status_internal_error)),
    INVALID_TRANSACTION   ("InvalidTransaction" , ResHelp.getInstance().s(R.string.payment_status_invalid_transaction)),
    INSUFFICIENT_FUNDS    ("InsufficientFunds"  , ResHelp.getInstance().s(R.string.payment_status_insufficient_funds)),
    ;

	private final String value;
    private final String localValue;

	@JsonCreator
	public static PaymentStatus create(String value) {
		for (PaymentStatus status : values()) {
			if (value.equals(status.value))
				return status;
		}
		return NON_GSA;
	}
	
	private PaymentStatus(String val, String localVal) {
		value = val;
        localValue = localVal;
	}
	
	@Override
	public String toString() {
		return value;
	}

    public String toLocalString() {
        return localValue;
    }

    public boolean couldPayOnline() {
        // True for PENDING, REJECTED and every error state; false only for NON_GSA and RECEIVED.
        switch (this) {
            case PENDING: return true;
            case REJECTED: return true;
            case GATEWAY_ERROR: return true;
            case INTERNAL_ERROR: return true;
            case INVALID_TRANSACTION: return true;
            case INSUFFICIENT_FUNDS: return true;
            default: return false;
        }
    }


    public static class JS extends JsonSerializer<PaymentStatus> {

		@Override
		public void serialize(PaymentStatus value, JsonGenerator jgen,
				SerializerProvider provider) throws IOException, JsonProcessingException {
	        // Writes the wire value, so reading it back with create yields the same constant.
	        jgen.writeString(value.toString());
		}
	}
}
