/*
 * Links an item id to a category id from JSON and turns the pair into a two-column row;
 * shouldInsert returns true for every instance.
 */
package ru.velrofen.comm.json;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ItemCat implements Insertable {

    @JsonProperty("IID")
    public Long iid;

    @JsonProperty("CID")
    public Long cid;

    @Override
    public ContentValues toContentValues(int version) {
        ContentValues out = new ContentValues(2);
        out.put("iid", iid);
        out.put("cid", cid);
        return out;
    }

    @Override
    public boolean shouldInsert() {
        return true;
    }
}
