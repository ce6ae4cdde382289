/*
 * Holds one shop contact that is read from and written to JSON under capitalised keys. The Type
 * enum maps the wire string to HOTLINE or REGULAR and falls back to REGULAR. getPhonesString joins
 * the phone list into one display string, and equals and hashCode both cover the same six fields.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;

import ru.velrofen.R;

@SuppressWarnings("ClassWithoutLogger")
public class ShopContact {

    /**
     * On the wire HOTLINE is the string "hotline" and REGULAR is the empty string, both read
     * through getValue.
     */
    public enum Type {
        HOTLINE("hotline"),
        REGULAR("");

        private final String value;

        private Type(String value) {
            this.value = value;
        }

        @JsonValue
        public String getValue() {
            return value;
        }

        /**
         * Matches by exact, case-sensitive string comparison. Any input that matches no constant,
         * including null and "Hotline", yields REGULAR rather than an error.
         */
        @JsonCreator
        public static Type creator(String val) {
            for (Type type : values()) {
                if (type.value.equals(val)) {
                    return type;
                }
            }
            return Type.REGULAR;
        }
    }

    @JsonProperty("Address")
    public String address = "";

    @JsonProperty("Email")
    public String email = "";

    @JsonProperty("ID")
    public int id;

    /**
     * Defaults to the unknown_title string resource, fetched through ResHelp when the object is
     * built, so a contact without "Name" in its JSON keeps that text.
     */
    @JsonProperty("Name")
    public String name = ResHelp.getInstance().s(R.string.unknown_title);

    @JsonProperty("Phones")
    public ArrayList<PhoneNumber> phones = new ArrayList<PhoneNumber>();

    /**
     * Has no default, so it stays null when the JSON lacks "Type". The REGULAR fallback in creator
     * covers only values it actually receives.
     */
    @JsonProperty("Type")
    public Type type;

    /**
     * Puts ", " between entries and none before the first: two phones give "A, B", one phone gives
     * just its text and an empty list gives "". Each entry's text comes from PhoneNumber.toString.
     */
    @JsonIgnore
    public String getPhonesString() {
        String out = "";
        Iterator<PhoneNumber> phone = phones.iterator();
        if (phone.hasNext()) {
            PhoneNumber next = phone.next();
            out += next.toString();
        }
        while (phone.hasNext()) {
            PhoneNumber next = phone.next();
            out += ", " + next.toString();
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShopContact)) return false;

        ShopContact that = (ShopContact) o;

        return id == that.id
                && !(address != null ? !address.equals(that.address) : that.address != null)
                && !(email != null ? !email.equals(that.email) : that.email != null)
                && !(name != null ? !name.equals(that.name) : that.name != null)
                && !(phones != null ? !phones.equals(that.phones) : that.phones != null)
                && type == that.type;

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phones != null ? phones.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + id;
        return result;
    }
}
