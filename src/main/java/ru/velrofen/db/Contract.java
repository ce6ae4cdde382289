/*
 * Names the tables, columns, content URIs and MIME types for categories, items and item-category
 * links, so ShopDB's schema and code building queries use the same strings. Each nested class
 * pairs a table with its URIs under AUTHORITY. Helpers add a row id or a full-text query to those
 * URIs.
 */
package ru.velrofen.db;

import android.content.ContentUris;
import android.net.Uri;

public final class Contract
{
	public static String AUTHORITY = "ru.velrofen";

	public static final class Cats
	{
		public static final String TABLE = "cats";

		public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
		public static final Uri URI_FTS = Uri.parse("content://" + AUTHORITY + "/" + TABLE + "_fts");

		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String CHILD_COUNT = "childCount";
		public static final String PARENT = "parent";
		public static final String DESCRIPTION = "desc";
		public static final String PIC_URL = "picu";
		public static final String PIC_FILE = "picf";
		public static final String FLAG = "flag";
		public static final String LOWCASE_TEXT = "lowcase";

		/**
		 * These follow Android's dir/item cursor MIME convention, e.g.
		 * vnd.android.cursor.item/vnd.ru.velrofen.cats for one category.
		 */
		public static final String MIME_TABLE = "vnd.android.cursor.dir/" + "vnd." + AUTHORITY + "." + TABLE;
		public static final String MIME_ITEM = "vnd.android.cursor.item/" + "vnd." + AUTHORITY + "." + TABLE;

		public static final String TABLE_FTS = TABLE + "_fts";

		public static Uri at(long id)
		{
			return ContentUris.withAppendedId(URI, id);
		}

		/**
		 * appendEncodedPath adds the query as is, without percent-encoding, so the caller must
		 * pass text that is already valid as a path segment.
		 */
		public static Uri fts(String query)
		{
			return URI_FTS.buildUpon().appendEncodedPath(query).build();
		}
	}

	public static final class Items
	{
		/**
		 * Items are exposed under the positions path and table name, while their FTS URI and table
		 * use the items_fts name.
		 */
		public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/positions");
		public static final Uri URI_FTS = Uri.parse("content://" + AUTHORITY + "/items_fts");
		public static final String ID = "_id";
		public static final String VAR_COUNT = "variantsCount";
		public static final String VAR_OF = "variantOf";
		public static final String NAME = "name";
		public static final String PRICE = "price";
		public static final String OLD_PRICE = "oldPrice";
		public static final String CURRENCY = "currency";
		public static final String DESCRIPTION = "desc";
		public static final String PIC_URL_LIST = "picu";
		public static final String ICON = "icon";
		public static final String SKU = "sku";
		public static final String AVAIL = "avail";
		public static final String QUANTITY = "quantity";
		public static final String SPECS = "specs";
		public static final String FLAG = "flag";
		/**
		 * This lowercase text is the column indexed by the items FTS table and is copied there by
		 * ShopDB's insert trigger.
		 */
		public static final String LOWCASE_TEXT = "lowcase";
		public static final String SHORT_DESCRIPTION = "shortDesc";
		public static final String TABLE = "positions";
		public static final String MIME_TABLE = "vnd.android.cursor.dir/" + "vnd." + AUTHORITY + "." + TABLE;
		public static final String MIME_ITEM = "vnd.android.cursor.item/" + "vnd." + AUTHORITY + "." + TABLE;

		public static final String TABLE_FTS = "items_fts";

		public static Uri at(long id)
		{
			return ContentUris.withAppendedId(URI, id);
		}

		public static Uri fts(String query)
		{
			return URI_FTS.buildUpon().appendEncodedPath(query).build();
		}
	}

	public static final class ItemCats
	{
		public static final String TABLE = "item_cats";
		public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
		public static final String ID = "_id";
		public static final String IID = "iid";
		/**
		 * Each link row pairs an item id (IID) with a category id (CID).
		 */
		public static final String CID = "cid";

		public static final String MIME_TABLE = "vnd.android.cursor.dir/" + "vnd." + AUTHORITY + "." + TABLE;

		public static Uri at(long id)
		{
			return ContentUris.withAppendedId(URI, id);
		}
	}
}
