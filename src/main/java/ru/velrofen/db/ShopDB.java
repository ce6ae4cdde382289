/*
 * Creates and maintains the local SQLite catalogue: category and item tables, an item-category
 * link table with cascading foreign keys, and FTS3 tables over lowercase text for both. Insert and
 * delete triggers keep the item search rows in step; category FTS rows get no trigger here. Any
 * version change, up or down, drops every table, recreates the schema and asks Informer for a
 * forced catalogue update, so a schema change needs only a higher DB_VERSION.
 */
package ru.velrofen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.velrofen.data.Informer;

public class ShopDB extends SQLiteOpenHelper
{
	private static final String DEBUG_TAG = "Shop.db";
	private static final String DB_NAME = "Shop.db";
	/**
	 * Raising this number discards all stored catalogue data on the next open, via onUpgrade.
	 */
	private static final int DB_VERSION = 17;

	private static final String CREATE_TABLE_CATEGORIES =
			"create table " + Contract.Cats.TABLE
					+ " (" + Contract.Cats.ID + " integer primary key"
					+ ", " + Contract.Cats.NAME + " text not null"
					+ ", " + Contract.Cats.CHILD_COUNT + " integer not null"
					+ ", " + Contract.Cats.PARENT + " integer not null"
					+ ", " + Contract.Cats.DESCRIPTION + " text"
					+ ", " + Contract.Cats.PIC_URL + " text not null"
					+ ", " + Contract.Cats.PIC_FILE + " text"
					+ ", " + Contract.Cats.FLAG + " integer"
					+ " );";

	private static final String CREATE_TABLE_POSITIONS =
			"create table " + Contract.Items.TABLE
					+ " (" + Contract.Items.ID + " integer primary key"
					+ ", " + Contract.Items.VAR_COUNT + " integer not null"
					+ ", " + Contract.Items.VAR_OF + " integer not null"
					+ ", " + Contract.Items.NAME + " text not null"
					+ ", " + Contract.Items.PRICE + " real not null"
					+ ", " + Contract.Items.OLD_PRICE + " real"
					+ ", " + Contract.Items.CURRENCY + " text not null"
					+ ", " + Contract.Items.DESCRIPTION + " text"
					+ ", " + Contract.Items.SHORT_DESCRIPTION + " text"
					+ ", " + Contract.Items.PIC_URL_LIST + " text not null"
					+ ", " + Contract.Items.ICON + " text"
					+ ", " + Contract.Items.SKU + " text"
					+ ", " + Contract.Items.AVAIL + " integer not null"
					+ ", " + Contract.Items.QUANTITY + " integer"
					+ ", " + Contract.Items.SPECS + " text"
					+ ", " + Contract.Items.FLAG + " integer"
					+ ", " + Contract.Items.LOWCASE_TEXT + " text"
					+ " );";

	/**
	 * Deleting an item or a category removes its link rows through ON DELETE CASCADE. SQLite
	 * applies this only while foreign keys are enabled, which onOpen sets.
	 */
	private static final String CREATE_TABLE_ITEM_CATS =
			"create table " + Contract.ItemCats.TABLE
					+ " (" + Contract.ItemCats.IID + " integer not null"
					+ ", " + Contract.ItemCats.CID + " integer not null"
					+ ", " + " FOREIGN KEY (" + Contract.ItemCats.IID + ") REFERENCES " + Contract.Items.TABLE + "(" + Contract.Items.ID + ") ON DELETE CASCADE"
					+ ", " + " FOREIGN KEY (" + Contract.ItemCats.CID + ") REFERENCES " + Contract.Cats.TABLE + "(" + Contract.Cats.ID + ") ON DELETE CASCADE"
					+ "  );";

	/**
	 * FTS3 makes every listed column searchable, so a match on the lowercase text yields the _id
	 * of the original row.
	 */
	private static final String CREATE_TABLE_FTS_POSITIONS = "CREATE VIRTUAL TABLE "
			+ Contract.Items.TABLE_FTS
			+ " USING fts3("
			+ Contract.Items.ID + ", "
			+ Contract.Items.LOWCASE_TEXT
			+ ");";

	private static final String CREATE_TABLE_FTS_CATEGORIES = "CREATE VIRTUAL TABLE "
			+ Contract.Cats.TABLE_FTS
			+ " USING fts3("
			+ Contract.Cats.ID + ", "
			+ Contract.Cats.LOWCASE_TEXT
			+ ");";

	/**
	 * Keeps the item FTS table in sync on insert; a row replaced on insert fires no delete
	 * trigger, so its old FTS row is dropped here first. There is no update trigger, so changed
	 * text is not reindexed.
	 */
	private static final String ITEM_INS_TRG = "CREATE TRIGGER insert_" + Contract.Items.TABLE + " AFTER INSERT ON " + Contract.Items.TABLE
			+ " " + "BEGIN DELETE FROM " + Contract.Items.TABLE_FTS + " WHERE _id == NEW." + Contract.Items.ID + "; "
			+ "INSERT INTO " + Contract.Items.TABLE_FTS + " VALUES("
			+ "NEW." + Contract.Items.ID + ", "
			+ "NEW." + Contract.Items.LOWCASE_TEXT
			+ "); END;";

	/**
	 * Removes the search row of each deleted item, so full-text matches never point at a missing
	 * item.
	 */
	private static final String ITEM_DEL_TRG = "CREATE TRIGGER delete_" + Contract.Items.TABLE + " AFTER DELETE ON " + Contract.Items.TABLE + " BEGIN " +
			" DELETE FROM " + Contract.Items.TABLE_FTS + " WHERE _id == OLD." + Contract.Items.ID + "; " +
			"END;";

	public ShopDB(Context _context)
	{
		super(_context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase _db)
	{
		// SQLite disables foreign keys per connection by default, and the pragma is a no-op
		// inside the create transaction; onOpen turns them on for every connection.
		_db.execSQL("PRAGMA foreign_keys = ON;");
		_db.execSQL(CREATE_TABLE_CATEGORIES);
		_db.execSQL(CREATE_TABLE_POSITIONS);
		_db.execSQL(CREATE_TABLE_ITEM_CATS);
		_db.execSQL(CREATE_TABLE_FTS_POSITIONS);
		_db.execSQL(CREATE_TABLE_FTS_CATEGORIES);
		_db.execSQL(ITEM_INS_TRG);
		_db.execSQL(ITEM_DEL_TRG);
	}

	@Override
	public void onOpen(SQLiteDatabase _db)
	{
		super.onOpen(_db);
		// Read-only connections are left as they are; only writable ones can delete rows and need
		// the cascades.
		if(!_db.isReadOnly())
			_db.execSQL("PRAGMA foreign_keys = ON;");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// SQLite drops a table's triggers along with it, so onCreate can create both triggers
		// again without a name conflict.
		dropTable(db, Contract.Items.TABLE);
		dropTable(db, Contract.Cats.TABLE);
		dropTable(db, Contract.ItemCats.TABLE);
		dropTable(db, Contract.Items.TABLE_FTS);
		dropTable(db, Contract.Cats.TABLE_FTS);
		onCreate(db);

		// Dropping the tables empties the catalogue, so a forced catalogue update is requested
		// right away.
		Informer.getInstance().updateCatalogueForce();
	}

	private static void dropTable(SQLiteDatabase db, String table)
	{
		// IF EXISTS stops the upgrade from failing when an older schema lacks one of these tables.
		db.execSQL("DROP TABLE IF EXISTS " + table);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Downgrades take the same drop-and-recreate path instead of the default SQLiteOpenHelper
		// behaviour, which throws.
		onUpgrade(db, oldVersion, newVersion);
	}
}
