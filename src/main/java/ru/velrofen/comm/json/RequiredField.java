/*
 * Names the customer fields that can be required, each tied to its JSON string. toString returns
 * that string and the serializer writes it.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

@JsonSerialize(as = String.class, using = RequiredField.JS.class)
public enum RequiredField {
    FIRST_NAME("FirstName"),
    PHONE("Phone"),
    EMAIL("Email");

    private final String value;

    /**
     * Does an exact, case-sensitive match on the JSON name. An unknown name, such as "LastName",
     * gives null instead of an exception.
     */
    @JsonCreator
    public static final RequiredField create(String value) {
        for (RequiredField field : RequiredField.values())
            if (value.equals(field.value))
                return field;
        return null;

    }

    private RequiredField(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static class JS extends JsonSerializer<RequiredField> {
        @Override
        public void serialize(RequiredField value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.writeString(value.toString());
        }
    }

}
