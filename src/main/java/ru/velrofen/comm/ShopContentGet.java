/*
 * Downloads one catalogue table (items, categories or item-category links) and streams it into the
 * local content provider in batches. The constructor chooses the entity and format, fills the URL
 * and field-name maps, and sends the store ID and locale as request fields. Its single handler
 * takes the reply field named for the entity and deserializes each array element as that entity's
 * class. Each element that should be inserted becomes ContentValues stamped with the new version,
 * and these are bulk-inserted up to 200 at a time.
 */
package ru.velrofen.comm;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;

import ru.velrofen.comm.json.Cat;
import ru.velrofen.comm.json.Insertable;
import ru.velrofen.comm.json.Item;
import ru.velrofen.comm.json.ItemCat;
import ru.velrofen.db.Contract;

public final class ShopContentGet extends GetReq
{
	private static final String DT = "GSA:ShopContentGet";

	/**
	 * The n values follow declaration order, so they equal ordinal(); size is the number of
	 * constants, 3.
	 */
	public enum ENTITY
	{
		ITEMS(0), CATEGORIES(1), ITEM_CAT(2); 

		public final static int size = ENTITY.values().length;
		
		public final int n;

		private ENTITY(int n) {
			this.n = n;
		}
	}
	
	public enum FORMAT {
		JSON, SQL
	}

	/**
	 * Filled per instance by initMaps; every URL in it starts with getBaseUrl().
	 */
	protected EnumMap<ShopContentGet.ENTITY, EnumMap<FORMAT, String>> CAT_API;
	/**
	 * Names the reply field that holds each entity's rows; the handler's fieldName reads it.
	 */
	protected EnumMap<ShopContentGet.ENTITY, String> fieldNames;
	
	private ContentProviderClient mProviderClient;
	
	private final ENTITY mEntity;
	private final FORMAT mFormat;
	private final ContentResolver mContentResolver;
	private final ShopContentHandler mShopContentHandler;
	private final int mNewVersion;
	
	private void initMaps() {
		EnumMap<FORMAT, String> items = new EnumMap<FORMAT, String>(FORMAT.class);
		items.put(FORMAT.JSON, getBaseUrl() + "catalogue/Items/JsonGz/");
		items.put(FORMAT.SQL, getBaseUrl() + "catalogue/Items/SqlGz/");
		
		EnumMap<FORMAT, String> cats = new EnumMap<FORMAT, String>(FORMAT.class);
		cats.put(FORMAT.JSON, getBaseUrl() + "catalogue/Cats/JsonGz/");
		cats.put(FORMAT.SQL, getBaseUrl() + "catalogue/Cats/SqlGz/"); 

		EnumMap<FORMAT, String> itemCats = new EnumMap<FORMAT, String>(FORMAT.class);
		itemCats.put(FORMAT.JSON, getBaseUrl() + "catalogue/ItemCats/JsonGz/");
		itemCats.put(FORMAT.SQL, getBaseUrl() + "catalogue/ItemCats/SqlGz/"); 
		
		CAT_API = new EnumMap<ShopContentGet.ENTITY, EnumMap<FORMAT, String>> (ENTITY.class);
		CAT_API.put(ENTITY.ITEMS, items);
		CAT_API.put(ENTITY.CATEGORIES, cats);
		CAT_API.put(ENTITY.ITEM_CAT, itemCats);

		fieldNames = new EnumMap<ENTITY, String>(ENTITY.class);
		fieldNames.put(ENTITY.ITEMS, "ItemsList");
		fieldNames.put(ENTITY.CATEGORIES, "CatsList");
		fieldNames.put(ENTITY.ITEM_CAT, "ItemCatsList");
	}

	/**
	 * initMaps must run before getUrlWithoutParams or the handler's fieldName is called, since
	 * both read the maps it fills.
	 */
	public ShopContentGet(ENTITY entity, FORMAT format, String locale, ContentResolver resolver, int newVersion) {
		initMaps();
		mFormat = format;
		mEntity = entity;
		mContentResolver = resolver;
		mShopContentHandler = new ShopContentHandler();
		mNewVersion = newVersion;
		// STID comes from getStoreID(); STID and Locale are the only request fields this class
		// adds.
		addRequestField("STID", getStoreID());
		addRequestField("Locale", locale);
		addReplyHandler(mShopContentHandler);
	}
	
	private class ShopContentHandler implements StreamHandler
	{
		/**
		 * At most this many rows are collected before each bulkInsert call.
		 */
		private static final int BulkSize = 200;
		
		@Override
		public String fieldName() {
			// Chosen per entity, for example ITEM_CAT gives ItemCatsList.
			return fieldNames.get(mEntity);
		}

		@Override
		public void handle(JsonParser jp) throws IOException
		{
			// The loops below run only while jt is START_OBJECT, so an empty array or any other
			// token inserts nothing.
			JsonToken jt = jp.nextToken();			
			
			assert(jt  == JsonToken.START_ARRAY);

			Uri uri = null;
			Class<?> clazz = null;
			
			// Picks the provider URI and the class each row is deserialized into; that class must
			// implement Insertable, or the cast below throws ClassCastException.
			switch(mEntity)
			{
				case ITEMS: uri = Contract.Items.URI; clazz = Item.class; break;
				case CATEGORIES: uri = Contract.Cats.URI; clazz = Cat.class; break;
				case ITEM_CAT: uri = Contract.ItemCats.URI; clazz = ItemCat.class; break;
			}

			// Reused across batches; a short final batch is trimmed by copying, so stale entries
			// left from an earlier batch are never inserted.
			ContentValues[] cvs = new ContentValues[BulkSize];
			// Released in the finally block whether the inserts succeed or fail.
			ContentProviderClient client = mContentResolver.acquireContentProviderClient(uri);
			int i;
			
			try {
				// rows are inserted in batches of up to BulkSize
				while(jt != null && jt == JsonToken.START_OBJECT)
				{
					// readValue leaves the parser on the row's END_OBJECT, so the nextToken in the
					// update step lands on the next row or on END_ARRAY, and END_ARRAY ends both
					// loops.
					for(i = 0; i < BulkSize && jt != null && jt == JsonToken.START_OBJECT; jt = jp.nextToken())
					{
						Insertable item = (Insertable) mObjectMapper.readValue(jp, clazz);
						// Rows that shouldInsert refuses, or whose conversion throws, take no
						// slot, and i counts only stored rows; with 203 rows of which 3 are
						// skipped, the first batch fills all 200 slots.
						if(item.shouldInsert()) try {
							cvs[i++] = item.toContentValues(mNewVersion);
						} catch(Exception e) {
							Log.w(DT, "Trying to insert into database mallformed data", e);
						}
					}

					// A full batch passes cvs as it is, a partial one passes a copy of its first i
					// entries, and i == 0 inserts nothing; for example, 450 stored rows go in as
					// 200, 200, then a copy of 50.
					if(i < BulkSize && i > 0)
						client.bulkInsert(uri, Arrays.copyOf(cvs, i));
					else if(i > 0)
						client.bulkInsert(uri, cvs);
				}
			} catch(Exception e) {
				Log.w(DT, "Failed to insert into database", e);
				// An IOException passes through unchanged; anything else, such as a
				// RemoteException from bulkInsert, is wrapped so that handle throws only
				// IOException, as its signature allows.
				throw e instanceof IOException ? (IOException) e : new IOException(e);
			} finally { 
				client.release();
			}

			assert(jt == JsonToken.END_ARRAY);
		}
	}
	
	@Override
	protected String getUrlWithoutParams() {
		// Two-level lookup; for example, CATEGORIES with SQL gives the base URL plus
		// catalogue/Cats/SqlGz/.
		return CAT_API.get(mEntity).get(mFormat);
	}



}
