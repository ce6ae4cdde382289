/*
 * Keeps the current login's saved cards as a JSON list in credit_cards.json, loaded from disk at
 * construction. Each change method edits the list in place under the object lock, then writes the
 * file and notifies listeners.
 */
package ru.velrofen.data;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.ArrayList;

import ru.velrofen.comm.json.CreditCard;
import ru.velrofen.comm.json.Jackson;

public class StorableCreditCards extends PersonalizedStorableData<ArrayList<CreditCard>> {

    public StorableCreditCards(Context mAppContext, String login) {
        super(mAppContext, new ArrayList<CreditCard>(), getParserType(), login);
    }

    @Override
    protected String getFilename() {
        return "credit_cards.json";
    }

    private static CollectionType getParserType() {
        return Jackson.mapper.getTypeFactory().constructCollectionType(ArrayList.class, CreditCard.class);    
    }

    /**
     * Overridden as a no-op, so when no file exists the list stays empty.
     */
    @Override
    public void  readFromGSA() {
        return;
    }

    public synchronized void addCard(CreditCard newCard) {
        // Duplicates are found by equals. A duplicate is logged, and nothing is saved.
        if(data.contains(newCard)) {
            Log.w(DEBUG_TAG, "Trying to add duplicate card");
        } else {
            data.add(newCard);
            updateInfo();
        }
    }

    public synchronized void delCard(CreditCard toDel) {
        if(!data.contains(toDel)) {
            Log.w(DEBUG_TAG, "Trying to del missing card");
        } else {
            if(data.remove(toDel)) {
                onPreSetInternal(data);
                updateInfo();
            } else {
                Log.w(DEBUG_TAG, "Can't remote card");
            }
        }
    }

    /**
     * Looks first for the very same instance, then for an equal card, so among equal cards the
     * passed object is the one replaced. Only the first match changes, and if none matches only a
     * warning is logged.
     */
    public synchronized void changeCard(CreditCard oldCard, CreditCard newCard) {
        for(int i = 0; i < data.size(); i++) {
            if(data.get(i) == oldCard) {
                data.set(i, newCard);
                updateInfo();
                return;
            }
        }

        for(int i = 0; i < data.size(); i++) {
            if(data.get(i).equals(oldCard)) {
                data.set(i, newCard);
                updateInfo();
                return;
            }
        }

        Log.w(DEBUG_TAG, String.format("Can't find card equals to %s", oldCard.toString()));
    }

    private void updateInfo() {
        writeToDisk();
        notifyListenersAboutUpdate();
    }
}
