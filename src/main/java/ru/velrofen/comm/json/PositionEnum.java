/*
 * Maps the four corner positions to the string names used in JSON. A creator reads those names and
 * a serializer writes the same names back.
 */
package ru.velrofen.comm.json;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

@JsonSerialize(as = String.class, using = PositionEnum.JS.class)
public enum PositionEnum {
    TOP_LEFT("TopLeft"),
    TOP_RIGHT("TopRight"),
    BOTTOM_RIGHT("BottomRight"),
    BOTTOM_LEFT("BottomLeft");


    /**
     * Log tag for the warning that creator writes on an unknown name.
     */
    private static final String DT = "arcturus:" + PositionEnum.class.getSimpleName();

    private final String value;

    public String getValue() {
        return this.value;
    }


    PositionEnum(String value) {
        this.value = value;
    }

    /**
     * Matches the exact, case-sensitive name. An unknown or null name is logged as a warning and
     * falls back to TOP_LEFT instead of failing the parse. For example, "TopRight" gives
     * TOP_RIGHT, while "topright" gives TOP_LEFT.
     */
    @JsonCreator
    public static PositionEnum creator(String value) {
        for (PositionEnum pe : PositionEnum.values()) {
            if (pe.value.equals(value)) {
                return pe;
            }
        }
        Log.w(DT, "Failed to parse position enum");
        return TOP_LEFT;
    }

    public static class JS extends JsonSerializer<PositionEnum> {

        @Override
        public void serialize(PositionEnum value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.writeString(value.getValue());
        }
    }
}
