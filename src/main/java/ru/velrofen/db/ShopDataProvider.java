/*
 * Exposes a shop database of positions, categories and the item_cats mapping through an Android
 * content provider, with one shared ShopDB helper serving every call. Each entry point first turns
 * the URI into a match code via the static UriMatcher and picks a table from it. Id URIs narrow
 * the query or delete to one row, and the two full text search codes skip the query builder and
 * run a raw join in getFTSCursor. Writes notify the content resolver on the request URI, and read
 * cursors register for notifications on it.
 */
package ru.velrofen.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

public class ShopDataProvider extends ContentProvider {

    // used for the UriMatcher
    public static final int POSITIONS = 100;
    public static final int POSITIONS_ID = 110;
    public static final int CATEGORIES = 200;
    public static final int CATEGORIES_ID = 210;
    public static final int ITEM_CATS = 300;

    // full text search tables
    public static final int POSITIONS_FTS = 120;
    /**
     * The FTS codes have no insert, update or delete branch; only query routes them, and getType
     * returns null for them.
     */
    public static final int CATEGORIES_FTS = 220;

    private static final String DEBUG_TAG = "GSA:ShopDataProvider";

    /**
     * Set once in onCreate and shared by every operation, so no entry point may run before
     * onCreate.
     */
    private ShopDB mDb;

    // All uri request will be matched against this private instance
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(Contract.AUTHORITY, "positions", POSITIONS);  // all items
        // The "#" wildcard matches only a numeric segment, which is why the id methods can
        // concatenate getLastPathSegment straight into a where clause.
        sURIMatcher.addURI(Contract.AUTHORITY, "positions/#", POSITIONS_ID); // single item
        // The "*" wildcard takes any text, which reaches getFTSCursor URI-encoded and is decoded
        // there before use.
        sURIMatcher.addURI(Contract.AUTHORITY, "items_fts/*",  POSITIONS_FTS); // full text search
        sURIMatcher.addURI(Contract.AUTHORITY, "cats", CATEGORIES); // all categories
        sURIMatcher.addURI(Contract.AUTHORITY, "cats/#", CATEGORIES_ID); // single category
        sURIMatcher.addURI(Contract.AUTHORITY, "cats_fts/*",  CATEGORIES_FTS); // full text search
        sURIMatcher.addURI(Contract.AUTHORITY, "item_cats",  ITEM_CATS); // mapping table

    }

    @Override
    public boolean onCreate() {
        mDb = new ShopDB(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (sURIMatcher.match(uri)) {
            case POSITIONS:
                queryBuilder.setTables("positions");
                break;
            case POSITIONS_ID:
                queryBuilder.setTables("positions");

                // appendWhere is combined with the caller's selection, so an id URI with a
                // selection returns only rows meeting both.
                queryBuilder.appendWhere(BaseColumns._ID + "=" + uri.getLastPathSegment());

                break;
            case POSITIONS_FTS:
                // This branch returns directly, so the caller's selection, selectionArgs and
                // sortOrder are not applied to search results.
                return getFTSCursor(uri, projection, mDb.getReadableDatabase(), "positions", "items_fts", BaseColumns._ID);

            case CATEGORIES:
                queryBuilder.setTables("cats");
                break;
            case CATEGORIES_ID:
                queryBuilder.setTables("cats");

                queryBuilder.appendWhere(BaseColumns._ID + "=" + uri.getLastPathSegment());
                break;
            case CATEGORIES_FTS:
                return getFTSCursor(uri, projection, mDb.getReadableDatabase(), "cats", "cats_fts", BaseColumns._ID);
            case ITEM_CATS:
                queryBuilder.setTables("item_cats");
                break;


            default:
                // An unmatched URI is logged and then rejected, so query never returns null for a
                // bad URI.
                Log.w(DEBUG_TAG, "Unknown URI " + uri);
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("Unknown URI");
        }


        Cursor cursor = queryBuilder.query(mDb.getReadableDatabase(),
            projection, selection, selectionArgs, null, null, sortOrder);
        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;

    }

    /**
     * Builds a join between a base table and its FTS table on col and filters with MATCH on the
     * FTS table's lowcase column. With projection {"name","price"} and tbl "positions" the select
     * list becomes positions."name", positions."price", so every requested column is read from the
     * base table; null or empty projection falls back to *.
     */
    private Cursor getFTSCursor(Uri uri, String[] projection, SQLiteDatabase sqLiteDatabase, String tbl, String ftsTbl, String col) {
        String selectCols = "*";
        if (projection != null && projection.length > 0) {
            StringBuilder cb = new StringBuilder(projection.length * 4);

            cb.append(tbl).append(".").append(quoteIdentifier(projection[0]));
            for(int i = 1 ; i < projection.length ; i++ ) {
                cb.append(", ").append(tbl).append(".").append(quoteIdentifier(projection[i]));
            }
            selectCols = cb.toString();
        }

        // For a URI ending in items_fts/tea the SQL is SELECT ... FROM positions INNER JOIN
        // items_fts ON positions._id = items_fts._id AND items_fts.lowcase MATCH ? with the bound
        // argument *tea*; the search text is passed only as a parameter, while table and column
        // names come from this class.
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT %s FROM %s INNER JOIN %s ON %s.%s = %s.%s AND %s.%s MATCH ?",
            selectCols,  tbl, ftsTbl, tbl, col, ftsTbl, col, ftsTbl, "lowcase"), new String[]{"*"+ Uri.decode(uri.getLastPathSegment())+"*"});

        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Wraps a column name in double quotes and doubles any quote inside it, so a"b becomes "a""b"
     * and stays a single identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override public String getType(Uri uri) {
        // Stays null for the FTS codes and for unmatched URIs, since the switch has no branch or
        // default for them.
        String result = null;

        switch (sURIMatcher.match(uri)) {
            case POSITIONS:
                result = Contract.Items.MIME_TABLE;
                break;
            case POSITIONS_ID:
                result = Contract.Items.MIME_ITEM;
                break;
            case CATEGORIES:
                result = Contract.Cats.MIME_TABLE;
                break;
            case CATEGORIES_ID:
                result = Contract.Cats.MIME_ITEM;
                break;
            case ITEM_CATS:
                result = Contract.ItemCats.MIME_TABLE;
                break;


        }
        return result;
    }

    /**
     * Runs every insert through insertInternal on one writable database inside a single
     * transaction, so a thrown exception ends the transaction without marking it successful and
     * none of the batch is kept.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqlDB = mDb.getWritableDatabase();
        sqlDB.beginTransaction();
        // all rows are inserted inside a single transaction
        int i = 0;
        final int numValues = values.length;
        try {
            for (i = 0; i < numValues; i++) {
                insertInternal(uri, values[i], sqlDB);
            }
            sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }
        // The value is the array length, counted before the loop, not a tally of the URIs
        // insertInternal returned.
        return numValues;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = mDb.getWritableDatabase();
        return insertInternal(uri, values, sqlDB);
    }

    /**
     * Shared by insert and bulkInsert so both get the same table routing, replace-on-conflict
     * behavior and notification. Returns null for a null uri or values, and for a constraint
     * failure that is caught and logged.
     */
    private Uri insertInternal(Uri uri, ContentValues values, SQLiteDatabase sqlDB) {
        long ret = -1;

        // sanity checks
        if (uri == null || values == null) {
            return null;
        }

        try {
            switch (sURIMatcher.match(uri)) {
                case POSITIONS:
                    // CONFLICT_REPLACE deletes any existing row that clashes on a unique key and
                    // inserts the new one, so reinserting a known id overwrites it.
                    ret = sqlDB.insertWithOnConflict("positions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    break;
                case CATEGORIES:
                    ret = sqlDB.insertWithOnConflict("cats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    break;
                case ITEM_CATS:
                    ret = sqlDB.insertWithOnConflict("item_cats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    break;

                default:
                    throw new IllegalArgumentException("Invalid URI for insert " + uri);
            }

            // A rowid of -1 signals failure; on success the new URI appends the rowid, so an
            // insert into positions that gets rowid 7 yields positions/7, while the notification
            // goes to the original table URI.
            if (ret > 0) {
                Uri nUri = ContentUris.withAppendedId(uri, ret);

                getContext().getContentResolver().notifyChange(uri, null);
                return nUri;

            }
            // when something goes wrong we throw an exception
            throw new SQLException("Failed to insert row into " + uri);
        } catch (SQLiteConstraintException sce) {
            Log.i(DEBUG_TAG, "Ignoring constraint failure. " + sce.toString());
        }
        return null;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String in_tbl_name = null, in_where_str = null;
        String[] in_where_args = null;

        switch (sURIMatcher.match(uri)) {
            case POSITIONS:
                in_tbl_name = "positions";
                in_where_str = selection;
                in_where_args = selectionArgs;
                break;
            case POSITIONS_ID:
                in_tbl_name = "positions";
                String id = uri.getLastPathSegment();
                // With no selection the id alone decides; with one, the caller's clause is joined
                // by and, so selection "price > ?" and id 5 become "price > ? and _id=5", and
                // selectionArgs still bind the caller's placeholders.
                if (TextUtils.isEmpty(selection)) {
                    in_where_str = BaseColumns._ID + "=" + id;
                    in_where_args = null;
                } else {
                    in_where_str = selection + " and " + BaseColumns._ID + "=" + id;
                    in_where_args = selectionArgs;
                }
                break;
            case CATEGORIES:
                in_tbl_name = "cats";
                in_where_str = selection;
                in_where_args = selectionArgs;
                break;
            case CATEGORIES_ID:
                in_tbl_name = "cats";
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    in_where_str = BaseColumns._ID + "=" + id;
                    in_where_args = null;
                } else {
                    in_where_str = selection + " and " + BaseColumns._ID + "=" + id;
                    in_where_args = selectionArgs;
                }
                break;
            case ITEM_CATS:
                in_tbl_name = "item_cats";
                in_where_str = selection;
                in_where_args = selectionArgs;

                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }
        SQLiteDatabase sqlDB = mDb.getWritableDatabase();
        // The transaction wraps one delete call; endTransaction in finally runs even if delete
        // throws, and nr is only returned when it completed.
        sqlDB.beginTransaction();
        int nr;
        try {
            nr = sqlDB.delete(in_tbl_name, in_where_str, in_where_args);
            sqlDB.setTransactionSuccessful();
        } finally {
            sqlDB.endTransaction();
        }

        // make sure that potential listeners are getting notified
        getContext().getContentResolver().notifyChange(uri, null);

        return nr;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.e(DEBUG_TAG, "IMPLEMENT THIS NOW!!");

        String in_tbl_name;

        // Only table URIs are routed, so an id URI is rejected here and a single row must be
        // chosen through selection.
        switch (sURIMatcher.match(uri)) {

            case POSITIONS:
                in_tbl_name = "positions";
                break;
            case CATEGORIES:
                in_tbl_name = "cats";
                break;
            case ITEM_CATS:
                in_tbl_name = "item_cats";
                break;
            default:

                throw new IllegalArgumentException("Invalid URI for update " + uri);
        }
        SQLiteDatabase sqlDB = mDb.getWritableDatabase();
        // CONFLICT_REPLACE here means an update that would clash with a unique key removes the
        // clashing row instead of failing.
        int nr = sqlDB.updateWithOnConflict(in_tbl_name, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);

        // make sure that potential listeners are getting notified
        getContext().getContentResolver().notifyChange(uri, null);

        return nr;
    }

}
