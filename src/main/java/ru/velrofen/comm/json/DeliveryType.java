/*
 * Enumerates delivery kinds, each tied to the string the JSON uses for it. create maps a wire
 * string to a constant and JS writes that string back, so the two round-trip. toString gives a
 * localized label for display only.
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

@JsonSerialize(using = DeliveryType.JS.class, as = String.class)
public enum DeliveryType {
    COURIER("CourierDelivery"),
    PICKUP("PickupDelivery"),
    POST("PostDelivery"),
    UNKNOWN("Unknown");

    public final String value;

    DeliveryType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match on the wire string: "PostDelivery" gives POST, while
     * "postdelivery" or any other text gives UNKNOWN. A null argument throws.
     */
    @JsonCreator
    public static DeliveryType create(String value) {
        for (DeliveryType type : values()) {
            if (value.equals(type.value)) return type;
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        String s;
        switch (this) {
            case COURIER:
                s = ResHelp.getInstance().s(R.string.delivery_type_courier);
                break;
            case PICKUP:
                s = ResHelp.getInstance().s(R.string.delivery_type_pickup);
                break;
            case POST:
                s = ResHelp.getInstance().s(R.string.delivery_type_post);
                break;
            // UNKNOWN falls here and gets the generic label.
            default:
                s = ResHelp.getInstance().s(R.string.delivery_type_other);
                break;
        }
        return s;
    }

    public static class JS extends JsonSerializer<DeliveryType> {
        @Override
        public void serialize(DeliveryType value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.writeString(value.value);
        }
    }
}
