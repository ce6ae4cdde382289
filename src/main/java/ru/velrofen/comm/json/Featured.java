/*
 * Holds a locale and a list of item ids under the JSON keys "Locale" and "IIDs", with value
 * equality over both fields.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Featured {

    /**
     * The locale defaults to "ru_RU" and the ids to an empty list when the JSON omits them.
     */
    @JsonProperty("Locale")
    public String locale = "ru_RU";

    @JsonProperty("IIDs")
    public ArrayList<Integer> ids = new ArrayList<Integer>(0);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Featured)) return false;

        Featured featured = (Featured) o;

        if (ids != null ? !ids.equals(featured.ids) : featured.ids != null) return false;
        if (locale != null ? !locale.equals(featured.locale) : featured.locale != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = locale != null ? locale.hashCode() : 0;
        result = 31 * result + (ids != null ? ids.hashCode() : 0);
        return result;
    }
}
