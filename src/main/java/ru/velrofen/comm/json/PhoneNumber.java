/*
 * Holds a phone number as one long of digits, where 0 means no number, and converts it to and from
 * user text and JSON. Text input is reduced to its digits and parsed. Output is either the bare
 * digits after a plus sign, or the same digits run through a shared mask formatter. In JSON the
 * value is a plain number: the nested serializer writes the long, and the long-taking creator
 * reads it back.
 */
package ru.velrofen.comm.json;

import android.text.Editable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.text.ParseException;
import java.util.regex.Pattern;

import ru.velrofen.tools.MaskedFormatter;

@JsonSerialize(as = Long.class, using = PhoneNumber.JS.class)
public class PhoneNumber {


    /**
     * Matches each run of non-digit characters, so set(String) can drop spaces, brackets, dashes
     * and the plus sign in a single replaceAll.
     */
    private static final Pattern pattern = Pattern.compile("[^0-9]+"); //everything except digits
    private static final MaskedFormatter FORMATTER = new MaskedFormatter("+7 (###) ###-##-##");

    static {
        FORMATTER.setValueContainsLiteralCharacters(true);
        FORMATTER.setPlaceholderCharacter(' ');
    }

    private long value;

    public PhoneNumber() {
        value = 0;
    }

    @JsonCreator
    public PhoneNumber(long value) {
        this.value = value;
    }

    public PhoneNumber(PhoneNumber pn) {
        set(pn);
    }

    public void set(PhoneNumber pn) {
        value = pn.get();
    }

    public void set(long number) {
        value = number;
    }

    public void set(String number) {
        // Example: "+7 (999) 123-45-67" becomes "79991234567". Text with no digits leaves an empty
        // string, and more digits than a long can hold also fails to parse. Both cases fall to 0,
        // so isEmpty then reports true.
        String digits = pattern.matcher(number).replaceAll("");
        try {
            value = Long.parseLong(digits);
        } catch (NumberFormatException e) {
            value = 0;
        }
    }

    public long get() {
        return value;
    }

    public String toUnformattedString() {
        return isEmpty() ? "" : "+" + String.valueOf(value);
    }

    @Override
    public String toString() {
        String s;
        if (isEmpty())
            s = "";
        else {
            try {
                // If the mask rejects the digits with a ParseException, the same "+digits" form
                // that toUnformattedString gives is used instead.
                s = (FORMATTER.valueToString(String.valueOf(value)));
            } catch (ParseException e) {
                s = "+" + String.valueOf(value);
            }
        }

        return s;
    }

    public boolean isEmpty() {
        return value == 0;
    }

    public void set(Editable text) {
        set(text.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneNumber)) return false;

        PhoneNumber that = (PhoneNumber) o;

        if (value != that.value) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    public static class JS extends JsonSerializer<PhoneNumber> {

        @Override
        public void serialize(PhoneNumber value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.writeNumber(value.get());
        }
    }
}
