/*
 * Maps the order status strings used in JSON to constants, each carrying a localized label as
 * well. create is the Jackson entry point for reading, and JS writes the wire value back through
 * toString, so a status read and written again keeps its string. toLocalString gives the text for
 * display.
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
        using = OrderStatus.JS.class
)
public enum OrderStatus {
	/**
	 * The localized labels are looked up while the enum class initializes, so ResHelp must be
	 * ready before OrderStatus is first used.
	 */
	UNKNOWN            (""             , ResHelp.getInstance().s(R.string.order_status_unknown)),
	PENDING            ("Pending"      , ResHelp.getInstance().s(R.string.order_status_pending)),
	CREATED            ("Created"      , ResHelp.getInstance().s(R.string.order_status_created)),
	GSA_SUBMITTED      ("Saved"        , ResHelp.getInstance().s(R.string.order_status_gsa_submitted)),
	SHOP_SUBMITTED     ("Submitted"    , ResHelp.getInstance().s(R.string.order_status_shop_submitted)),
	SHOP_ACCEPTED      ("Accepted"     , ResHelp.getInstance().s(R.string.order_status_shop_accepted)),
	SHOP_PROCESSING    ("Processing"   , ResHelp.getInstance().s(R.string.order_status_shop_processing)),
	ON_DELIVERY        ("OnDelivery"   , ResHelp.getInstance().s(R.string.order_status_on_delivery)),
	PICKUP_READY       ("PickupReady"  , ResHelp.getInstance().s(R.string.order_status_pickup_ready)),
	DONE               ("Done"         , ResHelp.getInstance().s(R.string.order_status_done)),
	SHOP_REJECTED      ("Rejected"     , ResHelp.getInstance().s(R.string.order_status_shop_rejected)),
	FAILED             ("Failed"       , ResHelp.getInstance().s(R.string.order_status_failed)),
	;

	private final String value;
    private final String localValue;

	@JsonCreator
	public static OrderStatus create(String value) {
		for (OrderStatus status : values()) {
			if (value.equals(status.value))
				return status;
		}
		return FAILED;
	}
	
	private OrderStatus(String val, String localVal) {
		value = val;
        localValue = localVal;
	}
	
	public boolean isInitialized() {
		// UNKNOWN is the state an OrderInfo starts in before a status is read.
		return (this != UNKNOWN);
	}
	
	@Override
	public String toString() {
		return value;
	}

    public String toLocalString() {
        return localValue;
    }

	public static class JS extends JsonSerializer<OrderStatus> {

		@Override
		public void serialize(OrderStatus value, JsonGenerator jgen,
				SerializerProvider provider) throws IOException, JsonProcessingException {
	        jgen.writeString(value.toString());
		}
	}
}
