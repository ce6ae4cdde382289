/*
 * Contract for objects that decide whether they are inserted and convert themselves to row values
 * for a given version.
 */
package ru.velrofen.comm.json;

import android.content.ContentValues;

public interface Insertable {
	boolean shouldInsert();

	ContentValues toContentValues(int version);
}
