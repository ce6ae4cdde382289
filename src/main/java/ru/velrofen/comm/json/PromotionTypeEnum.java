/*
 * Maps promotion types to their JSON names. TEXT, named "Text", is the only constant, and both
 * reading and writing use that name.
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

@JsonSerialize(as = String.class, using = PromotionTypeEnum.JS.class)
public enum PromotionTypeEnum {
    TEXT("Text");

    /**
     * Log tag for the warning that creator writes on an unknown name.
     */
    private static final String DT = "arcturus:" + PromotionTypeEnum.class.getSimpleName();

    private final String value;

    public String getValue() {
        return this.value;
    }

    private PromotionTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Looks for an exact name match. Unknown or null input is logged and returns TEXT, so with a
     * single constant every input ends as TEXT either way.
     */
    @JsonCreator
    public static PromotionTypeEnum creator(String value) {
        for (PromotionTypeEnum pte : PromotionTypeEnum.values()) {
            if (pte.value.equals(value)) {
                return pte;
            }
        }
        Log.w(DT, "Failed to parse promotion type enum");
        return TEXT;
    }

    public static class JS extends JsonSerializer<PromotionTypeEnum> {

        @Override
        public void serialize(PromotionTypeEnum value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.writeString(value.getValue());
        }
    }
}
