/*
 * Maps the payment type strings in JSON to constants. Reading goes through create and writing
 * through JS, which emits the value field. toString instead returns a localized label, and
 * couldPayOnline splits the types into online and offline ones.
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
        using = PaymentEnum.JS.class
)
public enum PaymentEnum {
	YANDEX            ("YandexPayment"),
	CARD              ("CardPayment"),
	CASH              ("CashPayment"),
	@Deprecated
	PRIVAT_P2P        ("PrivatP2PPayment"),
	@Deprecated
	PRIVAT_3DS        ("Privat3DSPayment"),
	@Deprecated
	MASTER_3DS        ("Master3DSPayment"),
	UNKNOWN           ("Unknown"),
	;

	public final String value;

	@JsonCreator
	public static PaymentEnum create(String value) {
		for (PaymentEnum payment : values()) {
			if (value.equals(payment.value))
				return payment;
		}
		return UNKNOWN;
	}

	private PaymentEnum(String val) {
		value = val;
	}

	@Override
	public String toString() {
		// Returns display text, not the wire value, so code that needs the JSON string must read
		// value directly; UNKNOWN falls to the default label.
		switch (this) {
			case CARD:  return ResHelp.getInstance().s(R.string.payment_enum_card);
            case CASH:  return ResHelp.getInstance().s(R.string.payment_enum_cash);
			case YANDEX: return ResHelp.getInstance().s(R.string.yandex_money);
			case PRIVAT_P2P: return ResHelp.getInstance().s(R.string.payment_enum_privat_p2p);
			case PRIVAT_3DS: return ResHelp.getInstance().s(R.string.payment_enum_privat_3ds);
			case MASTER_3DS: return ResHelp.getInstance().s(R.string.payment_enum_master3ds);
			default: return ResHelp.getInstance().s(R.string.payment_enum_other);
		}
	}

	public boolean couldPayOnline() {
		// CASH and UNKNOWN are the only false cases.
		switch (this) {
			case CARD: return true;
			case YANDEX: return true;
			case PRIVAT_P2P: return true;
			case PRIVAT_3DS: return true;
			case MASTER_3DS: return true;
			default: return false;
		}
	}

	public static class JS extends JsonSerializer<PaymentEnum> {

		@Override
		public void serialize(PaymentEnum value, JsonGenerator jgen,
							  SerializerProvider provider) throws IOException, JsonProcessingException {
			// Writes value rather than toString, which would emit the localized label and make
			// create return UNKNOWN on the way back.
			jgen.writeString(value.value);
		}
	}
}
