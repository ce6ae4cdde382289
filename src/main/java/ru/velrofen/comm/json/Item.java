/*
 * Maps a catalog item from JSON keys and converts it into database row values. toContentValues
 * writes each field under its column key and adds the version as "flag", a flattened specs text
 * and a lowercased name-and-description text for searching. toFTS rebuilds that lowercased text
 * from an existing row's values.
 */
package ru.velrofen.comm.json;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.velrofen.tools.Utils;

public class Item implements Insertable {

    @JsonProperty("IID")
    public Long id;

    @JsonProperty("Price")
    public Double price;

    @JsonProperty("OldPrice")
    public Double oldPrice;

    @JsonProperty("Desc")
    public String description;

    @JsonProperty("ShortDesc")
    public String shortDescription;

    @JsonProperty("Icon")
    public String icon;

    @JsonProperty("Pics")
    public ArrayList<String> pictures;

    @JsonProperty("Specs")
    public HashMap<String, String> specs;

    @JsonProperty("Avail")
    public boolean avail;

    @JsonProperty("Quantity")
    public boolean quantity;

    @JsonProperty("SKU")
    public String sku;

    @JsonProperty("Name")
    public String name;

    @JsonProperty("Curr")
    public String currency;

    @JsonProperty("VariantOf")
    public Long variantOf;

    @JsonProperty("VariantsCount")
    public Integer variantsCount;

    /**
     * Renders each spec as "key : value", separated by newlines with none at the end, so {a=1}
     * gives "a : 1". The order follows HashMap iteration and is not stable, and null specs give an
     * empty string.
     */
    @JsonIgnore
    private String specsToString() {
        String out = "";
        if (specs != null) {
            Iterator<Map.Entry<String, String>> it = specs.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<String, String> cur = it.next();
                out += cur.getKey() + " : " + cur.getValue();
            }
            while (it.hasNext()) {
                Map.Entry<String, String> cur = it.next();
                out = out + "\n" + cur.getKey() + " : " + cur.getValue();
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return id + " " + name;
    }

    @Override
    public ContentValues toContentValues(int version) {
        ContentValues out = new ContentValues();
        out.put("_id", id);
        out.put("price", price);
        out.put("oldPrice", oldPrice);
        out.put("desc", Utils.nn(description));
        out.put("shortDesc", Utils.nn(shortDescription));
        out.put("icon", Utils.nn(icon));
        out.put("picu", Utils.join(" ", pictures, icon));
        out.put("name", Utils.nn(name));
        out.put("currency", currency);
        out.put("sku", sku);
        out.put("avail", avail);
        out.put("quantity", quantity);
        out.put("specs", specsToString());
        // The caller's version number is stored with the row.
        out.put("flag", version);
        // Lowercased name, a newline, then the lowercased description, the same shape that toFTS
        // produces.
        out.put("lowcase", Utils.nn(name).toLowerCase() + "\n" + Utils.nn(description).toLowerCase());
        out.put("variantOf", variantOf);
        out.put("variantsCount", variantsCount);
        return out;
    }

    // Builds the full-text search values from the item's stored values
    public static ContentValues toFTS(ContentValues value) {
        // Expects "name" and "desc" in the given values as non-null strings, since both are
        // lowercased directly.
        ContentValues out = new ContentValues();
        String name = value.getAsString("name");
        String description = value.getAsString("desc");
        out.put("lowcase", name.toLowerCase() + "\n" + description.toLowerCase());
        return out;
    }

    @Override
    public boolean shouldInsert() {
        // Every item is inserted.
        return true;
    }
}
