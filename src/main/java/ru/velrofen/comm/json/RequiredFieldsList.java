/*
 * Wraps the list of required fields that arrives as a JSON array, and answers whether the name,
 * phone or email is required. The creator takes the array directly. The serializer writes the
 * inner list back as a bare array, so the wrapper adds no JSON object of its own.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.util.ArrayList;

@JsonSerialize(using = RequiredFieldsList.JS.class)
public class RequiredFieldsList {
    private ArrayList<RequiredField> mFields;

    public RequiredFieldsList() {
        this(null);
    }

    @JsonCreator
    public RequiredFieldsList(ArrayList<RequiredField> fields) {
        mFields = fields;
    }

    @JsonIgnore
    public boolean isNameRequired() {
        return isFieldRequired(RequiredField.FIRST_NAME);
    }

    @JsonIgnore
    public boolean isPhoneRequired() {
        return isFieldRequired(RequiredField.PHONE);
    }

    @JsonIgnore
    public boolean isEmailRequired() {
        return isFieldRequired(RequiredField.EMAIL);
    }

    /**
     * A null list, as left by the no-argument constructor, means nothing is required. A null
     * element left by an unknown name never matches any constant.
     */
    @JsonIgnore
    private boolean isFieldRequired(RequiredField field) {
        return mFields != null && mFields.contains(field);
    }


    public static class JS extends JsonSerializer<RequiredFieldsList> {
        @Override
        public void serialize(RequiredFieldsList value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.getCodec().writeValue(jgen, value.mFields);
        }
    }
}
