package ru.velrofen.comm.json;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.tools.Utils;

public final class Cat implements Insertable {
	public String toString() {
		return id + name + pred;
	};

	@JsonProperty("CID")
	public Long id;
	@JsonProperty("Name")
	public String name;
	@JsonProperty("Desc")
	public String desc;
	@JsonProperty("Pred")
	public Long pred;
	@JsonProperty("Icon")
	public String picture;
	@JsonProperty("ItemsCount")
	public Integer childCount;

	@Override
	public ContentValues toContentValues(final int version) {
		final ContentValues out = new ContentValues();
		out.put("parent", pred);
		out.put("_id", id);
		out.put("desc", Utils.nn(desc));
		out.put("picu", Utils.nn(picture));
		out.put("name", Utils.nn(name));
		out.put("childCount", childCount);
		out.put("flag", version);
		return out;
	}

	/**
	 * Из записи контента с именем и описанием формирует запись таблицы FTS
	 * 
	 * @param value
	 *            содержимое
	 * @param newID
	 *            ID в базе
	 */
	public static ContentValues toFTS(ContentValues value, long newID) {
		// Expects both "name" and "desc" in value. For example, "Boots" and "Warm" give
		// "boots\nwarm".
		final ContentValues out = new ContentValues();

		final String name = value.getAsString("name");
		final String desc = value.getAsString("desc");

		out.put("_id", newID);
		out.put("lowcase", name.toLowerCase() + "\n" + desc.toLowerCase());

		return out;
	}

	/**
	 * setId maps a JSON null CID to 0 and a missing CID leaves id null, so such entries are
	 * skipped.
	 */
	public boolean shouldInsert() {
		return id != null && id != 0;
	}

	/**
	 * A JSON null Pred is stored as 0.
	 */
	@JsonProperty("Pred")
	public void setPred(Long pred) {
		this.pred = pred == null ? 0 : pred;
	}

	@JsonProperty("CID")
	public void setId(Long id) {
		this.id = id == null ? 0 : id;
	}
}
