/*
 * Keeps a shopping basket of items keyed by id, with a separate list fixing their insertion order
 * and three running price totals. Each mutator runs under the instance lock. It loads a new item's
 * name, price, currency, picture and sku from the content provider, changes the totals by unit
 * price times the change in quantity, and then calls emitUpdate. emitUpdate saves the basket as
 * JSON in SharedPreferences, re-arms or cancels a one-day alarm and notifies listeners held by
 * weak reference. readData rebuilds a basket through the custom deserializer JD and then calls
 * setContext, which must run before add, sub and set calls can change anything.
 */
package ru.velrofen.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.velrofen.AlarmReceiver;
import ru.velrofen.comm.json.Currency;
import ru.velrofen.comm.json.ItemInfo;
import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.Price;
import ru.velrofen.db.Contract;
import ru.velrofen.tools.Utils;

@JsonDeserialize(using = BasketData.JD.class)
@JsonSerialize(using = BasketData.JS.class)
public class BasketData {
    /**
     * Name of the preferences file; the JSON itself is stored under PREFS_CONTENT_KEY inside that
     * file.
     */
    private static final String PREFS_KEY = "BasketData";
    private static final String PREFS_CONTENT_KEY = "BasketData";
    private static final String DEBUG_TAG = "GSA:BasketData";
    /**
     * Assigned only in setContext; saveData writes through it, so a basket made by the private
     * constructor cannot be saved until setContext has run.
     */
    private SharedPreferences basketStore;

    private Context mContext;

    /**
     * Rule kept by addItemsPrice, subItemsPrice, setDeliveryPrice and setContent: mTotalPrice
     * equals mItemsTotalPrice plus mDeliveryPrice.
     */
    private Price mItemsTotalPrice = new Price();
    private Price mDeliveryPrice = new Price();
    private Price mTotalPrice = new Price();

    /**
     * Every id inserted into mContent is also appended to mIds, and removals go through
     * updateEnumeration, so mIds gives stable positions that HashMap iteration order cannot.
     */
    private HashMap<Long, BasketItem> mContent = new HashMap<Long, BasketItem>();
    private LinkedList<Long> mIds = new LinkedList<Long>();

    /**
     * Listeners are held weakly, so registering does not keep them alive; cleared references are
     * pruned during emitUpdate.
     */
    private LinkedList<WeakReference<BasketListener>> mListeners = new LinkedList<WeakReference<BasketListener>>();

    /**
     * Used by JD, which leaves context and store null; readData calls setContext on the result.
     */
    private BasketData() {
        basketStore = null;
        mContext = null;
    }

    public BasketData(Context context) {
        setContext(context);
    }

    @JsonIgnore
    public boolean isEmpty() {
        return getPositionsCount() == 0;
    }


    @JsonIgnore
    public void setContext(Context context) {
        // A null context throws NullPointerException on the next line, so the store is never left
        // without a context.
        mContext = context;
        basketStore = mContext.getSharedPreferences(PREFS_KEY,
                Context.MODE_PRIVATE);
    }

    /**
     * Maps a list position to an id in insertion order, e.g. with ids [7, 3] position 1 gives 3
     * and position 2 gives -1; get on a LinkedList walks the list.
     */
    @JsonIgnore
    public long getItemId(int position) {
        return (position >= 0 && mIds.size() > position) ? mIds.get(position)
                : -1;
    }

    public int addItem(long id) {
        return addItem(id, 1);
    }

    /**
     * Upper limit on the quantity of a single basket line.
     */
    public static final int MAX_ITEM_COUNT = 999;

    /**
     * Returns the line's new quantity, or 0 when no context is set or the provider has no such
     * item; in those cases nothing is saved and listeners are not notified.
     */
    public int addItem(long id, int count) {
        synchronized (this) {
            int out = 0;
            if (mContext == null)
                Log.w(DEBUG_TAG,
                        "BasketData mContext wasn't initialized; can't modify");
            else {
                // The tracking event is sent before the lookup, so it also goes out for an id the
                // provider cannot find.
                AppsFlyerLib.sendTrackingWithEvent(mContext, "item put in basket", String.format("%d x %d", id, count));
                // The incoming count is clamped first, and the sum is clamped again below.
                if (count > MAX_ITEM_COUNT)
                    count = MAX_ITEM_COUNT;
                BasketItem it;
                if (mContent.containsKey(id)) {
                    it = mContent.get(id);
                    int before = it.count;
                    it.count += count;
                    // The stored count is clamped again after summing, e.g. 990 plus 20 becomes
                    // 999, and the price below is raised only by the units actually added, 9.
                    if (it.count > MAX_ITEM_COUNT) {
                        Log.d(DEBUG_TAG, "Setting items count to " + MAX_ITEM_COUNT);
                        it.count = MAX_ITEM_COUNT;
                    }
                    out = it.count;
                    addItemsPrice(it.price.clone().multiply(it.count - before));
                    emitUpdate();
                } else {
                    // One-row query for this item; the ITEM_*_N indices read columns by their
                    // position in ITEM_PRJ.
                    Cursor cursor = mContext.getContentResolver().query(
                            Contract.Items.at(id), ITEM_PRJ, null, null, null);
                    if (cursor.moveToFirst()) {
                        it = new BasketItem(id, cursor.getString(ITEM_NAME_N),
                                cursor.getDouble(ITEM_PRICE_N),
                                cursor.getString(ITEM_CURR_N),
                                Utils.firstPicUrl(cursor, ITEM_PIC_N), count,
                                cursor.getInt(ITEM_SKU_N));
                        // Appending here keeps mIds in step with mContent.
                        mIds.addLast(id);
                        mContent.put(id, it);
                        addItemsPrice(it.price.clone().multiply(count));
                        out = count;
                        emitUpdate();
                    } else
                        Log.w(DEBUG_TAG, "Can't find item with id " + id);
                    cursor.close();
                }
            }
            return out;
        }
    }

    @JsonIgnore
    public void setItemCount(long id, int count) {
        // A count of zero or less removes the whole line through delItem, which does not check for
        // a context.
        if (count <= 0)
            delItem(id);
        else {
            // Sets an absolute quantity and moves the totals by the difference, e.g. going from 5
            // to 2 subtracts three unit prices; unlike addItem it sends no tracking event and
            // returns nothing.
            synchronized (this) {
                if (count > MAX_ITEM_COUNT) {
                    Log.w(DEBUG_TAG, "Setting items count to " + MAX_ITEM_COUNT);
                    count = MAX_ITEM_COUNT;
                }
                if (mContext == null)
                    Log.w(DEBUG_TAG,
                            "BasketData mContext wasn't initialized; can't modify");
                else {
                    Log.w(DEBUG_TAG, "Adding item " + id);
                    BasketItem it;
                    if (mContent.containsKey(id)) {
                        it = mContent.get(id);
                        // An unchanged count skips both the save and the notification.
                        if (it.count != count) {
                            if (it.count > count)
                                subItemsPrice(it.price.clone().multiply(
                                        it.count - count));
                            else
                                addItemsPrice(it.price.clone().multiply(
                                        count - it.count));
                            it.count = count;
                            emitUpdate();
                        }
                    } else {
                        Cursor cursor = mContext.getContentResolver().query(
                                Contract.Items.at(id), ITEM_PRJ, null, null, null);
                        if (cursor.moveToFirst()) {
                            it = new BasketItem(id,
                                    cursor.getString(ITEM_NAME_N),
                                    cursor.getDouble(ITEM_PRICE_N),
                                    cursor.getString(ITEM_CURR_N),
                                    Utils.firstPicUrl(cursor, ITEM_PIC_N),
                                    count, cursor.getInt(ITEM_SKU_N));
                            mIds.addLast(id);
                            mContent.put(id, it);
                            addItemsPrice(it.price.clone().multiply(count));
                            emitUpdate();
                        } else
                            Log.w(DEBUG_TAG, "Can't find item with id " + id);
                        cursor.close();
                    }
                }
            }
        }
    }

    @JsonIgnore
    public int getItemCount(long id) {
        synchronized (this) {
            int count = 0;
            if (mContent.containsKey(id)) {
                BasketItem it = mContent.get(id);
                count = it.count;
            }
            return count;
        }
    }

    public int subItem(long id) {
        return subItem(id, 1);
    }

    /**
     * Returns the remaining quantity, e.g. with 3 in the basket, removing 1 leaves 2 and removing
     * 5 deletes the line and returns 0; an absent id returns 0 and emits no update.
     */
    public int subItem(long id, int count) {
        synchronized (this) {
            int out = 0;
            if (mContext == null)
                Log.w(DEBUG_TAG,
                        "BasketData mContext wasn't initialized; can't modify");
            else {
                AppsFlyerLib.sendTrackingWithEvent(mContext, "item removed from basket", String.format("%d x %d", id, count));
                if (mContent.containsKey(id)) {
                    BasketItem it = mContent.get(id);
                    // delItem locks the same monitor, which Java monitors allow to be re-entered
                    // by the thread already holding it.
                    if (it.count <= count)
                        delItem(id);
                    else {
                        it.count -= count;
                        subItemsPrice(it.price.clone().multiply(count));
                        emitUpdate();
                        out = it.count;
                    }
                }
            }
            return out;
        }
    }

    /**
     * Subtracts the whole line price (unit price times count), drops the id from both mContent and
     * mIds and emits an update; an absent id changes nothing.
     */
    public void delItem(long id) {
        synchronized (this) {
            if (mContent.containsKey(id)) {
                BasketItem it = mContent.get(id);
                subItemsPrice(it.price.clone().multiply(it.count));
                mContent.remove(id);
                updateEnumeration(id);
                emitUpdate();
            }
        }
    }

    public void delChecked() {
        synchronized (this) {
            boolean wasUpdated = false;
            Iterator<Map.Entry<Long, BasketItem>> it = mContent.entrySet()
                    .iterator();
            // Removal goes through the iterator because removing from mContent directly while
            // iterating its entry set would throw ConcurrentModificationException.
            while (it.hasNext()) {
                Map.Entry<Long, BasketItem> entry = it.next();
                if (entry.getValue().isChecked) {
                    wasUpdated = true;
                    BasketItem item = entry.getValue();
                    subItemsPrice(item.price.clone().multiply(item.count));
                    it.remove();
                    updateEnumeration(item.id);
                }
            }
            // One save and notification for the whole batch, and none if nothing was checked.
            if (wasUpdated)
                emitUpdate();
        }
    }

    /**
     * Also zeroes the delivery price, and emits an update even when the basket was already empty.
     */
    public void clear() {
        synchronized (this) {
            mContent.clear();
            mIds.clear();
            mItemsTotalPrice.set(0.0);
            mDeliveryPrice.set(0.0);
            mTotalPrice.set(0.0);
            emitUpdate();
        }
    }

    @JsonIgnore
    public boolean isChecked(long id) {
        synchronized (this) {
            boolean isChecked = false;
            if (mContent.containsKey(id)) {
                BasketItem it = mContent.get(id);
                isChecked = it.isChecked;
            }
            return isChecked;
        }
    }

    /**
     * Neither saves nor notifies; checked flags are not written by BasketItem.JS, so they do not
     * survive a reload.
     */
    @JsonIgnore
    public void setChecked(long id, boolean flag) {
        synchronized (this) {
            if (mContent.containsKey(id)) {
                BasketItem it = mContent.get(id);
                it.isChecked = flag;
            }
        }
    }

    /**
     * Runs without the lock and emits no update.
     */
    public void uncheckAll() {
        for (BasketItem it : mContent.values()) {
            it.isChecked = false;
        }
    }

    /**
     * Adding the same listener twice stores two references and it gets notified twice;
     * removeListener drops every matching reference.
     */
    public void addListener(BasketListener l) {
        mListeners.add(new WeakReference<>(l));
    }

    public void removeListener(BasketListener l) {
        Iterator<WeakReference<BasketListener>> it = mListeners.iterator();
        while (it.hasNext())
            if (it.next().get() == l)
                it.remove();
    }

    @JsonIgnore
    public int getPositionsCount() {
        return mContent.size();
    }

    /**
     * Returns the live field rather than a copy, so changes made by a caller alter the basket's
     * own total.
     */
    @JsonIgnore
    public Price getTotalPrice() {
        return mTotalPrice;
    }

    @JsonIgnore
    public Price getPositionsPrice() {
        return mItemsTotalPrice;
    }

    /**
     * Each index is the position of its column in ITEM_PRJ, so the two must be reordered together.
     */
    private static final int ITEM_NAME_N = 0;
    private static final int ITEM_PIC_N = 1;
    private static final int ITEM_PRICE_N = 2;
    private static final int ITEM_CURR_N = 3;
    private static final int ITEM_SKU_N = 4;
    private static final String[] ITEM_PRJ = new String[]{"name",
            "picu", "price", "currency",
            "sku"};

    private void updateEnumeration(long id) {
        // Removes one occurrence; the assert relies on each id appearing in mIds at most once.
        mIds.removeFirstOccurrence(id);
        assert !mIds.contains(id);
    }

    /**
     * Saves first, then handles the alarm, then notifies listeners, which therefore see a state
     * already on disk. Needs mContext to be set. Request code 0 with FLAG_CANCEL_CURRENT replaces
     * any earlier PendingIntent, so each change pushes the RTC alarm to one day from now, and an
     * empty basket cancels it.
     */
    private void emitUpdate() {
        saveData();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (getContent().isEmpty())
            am.cancel(pendingIntent);
        else
            am.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);

        Iterator<WeakReference<BasketListener>> it = mListeners.iterator();
        while (it.hasNext()) {
            WeakReference<BasketListener> l = it.next();
            BasketListener listener = l.get();
            // A referent that has been collected is removed here instead of being called.
            if (listener == null)
                it.remove();
            else
                listener.basketChanged(this);
        }
    }

    /**
     * commit writes synchronously; if toJson returns null, the previously stored JSON stays as it
     * is.
     */
    private void saveData() {
        String json = toJson();
        if (json != null) {
            SharedPreferences.Editor prefsWriter = basketStore.edit();
            prefsWriter.putString(PREFS_CONTENT_KEY, json);
            prefsWriter.commit();
        }
    }

    /**
     * The class annotation routes this call through JS; it returns null when serialization fails.
     */
    public String toJson() {
        String out = null;
        try {
            out = Jackson.mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            Log.w(DEBUG_TAG, e.getMessage(), e);
        }
        return out;
    }

    /**
     * The order follows HashMap iteration, not mIds, and each ItemInfo gets the item's own Price
     * object.
     */
    public ItemInfo[] toItemInfo() {
        List<ItemInfo> out = new ArrayList<ItemInfo>(mContent.size());
        for (Iterator<Map.Entry<Long, BasketItem>> contIter = mContent.entrySet()
                .iterator(); contIter.hasNext(); ) {
            Map.Entry<Long, BasketItem> entry = contIter.next();
            ItemInfo ii = new ItemInfo();
            ii.id = entry.getKey();
            BasketItem value = entry.getValue();
            ii.name = value.name;
            ii.price = value.price;
            ii.amount = value.count;
            out.add(ii);
        }
        return out.toArray(new ItemInfo[out.size()]);
    }

    /**
     * No stored JSON gives an empty basket; a parse failure is logged and also gives an empty
     * basket, while the stored string is left untouched.
     */
    public static BasketData readData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY,
                Context.MODE_PRIVATE);
        String json = prefs.getString(PREFS_CONTENT_KEY, null);
        BasketData data;
        if (json == null)
            data = new BasketData(context);
        else {
            try {
                data = Jackson.mapper.readValue(json, BasketData.class);
                data.setContext(context);
            } catch (IOException e) {
                Log.w(DEBUG_TAG, e.getMessage(), e);
                data = new BasketData(context);
            }
        }
        return data;
    }

    /**
     * Changes the items total and the grand total by the same amount; the delivery price is not
     * affected.
     */
    private void addItemsPrice(Price price) {
        mItemsTotalPrice.add(price);
        mTotalPrice.add(price);
    }

    private void subItemsPrice(Price price) {
        mItemsTotalPrice.sub(price);
        mTotalPrice.sub(price);
    }

    /**
     * Stores the given object and rebuilds the total as items plus delivery, e.g. 100 plus 20
     * gives 120; it does not call emitUpdate, so the value is saved only with the next change.
     */
    public void setDeliveryPrice(Price mDeliveryPrice) {
        this.mDeliveryPrice = mDeliveryPrice;
        mTotalPrice.set(mItemsTotalPrice).add(mDeliveryPrice);
    }

    public Price getDeliveryPrice() {
        return mDeliveryPrice;
    }


    public HashMap<Long, BasketItem> getContent() {
        return mContent;
    }

    /**
     * Rebuilds the items total and mIds from scratch, so mIds follows the map's iteration order
     * and earlier insertion order is lost; the total uses the current delivery price, and nothing
     * is saved or notified.
     */
    public void setContent(HashMap<Long, BasketItem> mContent) {
        this.mContent = mContent;
        mItemsTotalPrice.set(0.0);
        mIds = new LinkedList<Long>();
        for (Map.Entry<Long, BasketItem> it : mContent.entrySet()) {
            mItemsTotalPrice.add(it.getValue().price.clone().multiply(it.getValue().count));
            mIds.addLast(it.getValue().id);
        }
        mTotalPrice.set(mItemsTotalPrice).add(mDeliveryPrice);
    }

    /**
     * Only relabels the currency of the three totals, leaving amounts unchanged; UNKNOWN is
     * ignored.
     */
    public void alterCurrency(Currency currency) {
        if (currency != Currency.UNKNOWN) {
            this.mTotalPrice.currency = currency;
            this.mDeliveryPrice.currency = currency;
            this.mItemsTotalPrice.currency = currency;
        }
    }

    /**
     * Lets a component expose the basket it uses.
     */
    public interface Owner {
        BasketData getBasket();
    }

    public interface BasketListener {
        void basketChanged(BasketData data);
    }

    /**
     * Writes the item map, the delivery price and the total's currency code; totals are not
     * stored, because JD rebuilds them from the items and the delivery price.
     */
    public static class JS extends JsonSerializer<BasketData> {
        @Override
        public void serialize(BasketData basketData, JsonGenerator jgen, SerializerProvider serializerProvider)
                throws IOException, JsonProcessingException {
            jgen.writeStartObject();
            jgen.writeFieldName("Content");
            Jackson.mapper.writeValue(jgen, basketData.getContent());
            jgen.writeFieldName("DeliveryPrice");
            Jackson.mapper.writeValue(jgen, basketData.getDeliveryPrice());
            jgen.writeStringField("Curr", basketData.getTotalPrice().currency.getCode());
            jgen.writeEndObject();
        }

    }

    public static class JD extends JsonDeserializer<BasketData> {

        @Override
        public BasketData deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
                throws IOException, JsonProcessingException {
            // Reads the whole object as a tree; Content and DeliveryPrice are read
            // unconditionally, while Curr is optional.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            BasketData out = new BasketData();
            MapType type = Jackson.mapper.getTypeFactory().constructMapType(HashMap.class, Long.class, BasketItem.class);
            JsonParser contentParser = node.get("Content").traverse();
            // The sub-parser from traverse has no codec of its own, so it borrows the outer
            // parser's codec.
            contentParser.setCodec(jsonParser.getCodec());
            HashMap<Long, BasketItem> content = Jackson.mapper.readValue(contentParser, type);
            out.setContent(content);
            // setDeliveryPrice finishes the total started by setContent, adding the stored
            // delivery price to the rebuilt items total.
            out.setDeliveryPrice(Jackson.mapper.treeToValue(node.get("DeliveryPrice"), Price.class));
            if (node.has("Curr")) {
                Currency curr = Currency.create(((TextNode) node.get("Curr")).textValue());
                out.alterCurrency(curr);
            }
            return out;
        }
    }
}
