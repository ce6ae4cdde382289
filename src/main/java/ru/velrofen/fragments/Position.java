/*
 * Shows one catalogue item, chosen by its row id, and ties the item's basket count to a buy toggle
 * and a number picker. setDesirableData stores the id, and onCreateView, or a later call made
 * while attached, runs bindData. bindData queries the item row, fills the views, picks a variant
 * list, sets the picker from the basket and detaches both listeners. onViewCreated then sets the
 * toggle from the basket and attaches the listeners again, so binding must always come first. The
 * menu leads to the basket, order creation or a phone call to the shop, and tapping the image
 * opens the image screen with every URL.
 */
package ru.velrofen.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ru.velrofen.R;
import ru.velrofen.comm.json.PhoneNumber;
import ru.velrofen.comm.json.Price;
import ru.velrofen.comm.json.ShopContact;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.db.Contract;
import ru.velrofen.views.BuyButton;
import ru.velrofen.views.CompatibleImageView;
import ru.velrofen.views.ItemDetails;
import ru.velrofen.views.NumberPicker;
import ru.velrofen.views.PriceView;

public class Position extends NavigableFragment {

    private static final String DEBUG_TAG = "GSA:Position";

    public static final String POS_ID_NAME = "pos_id";

    /**
     * Listener objects are created once per fragment and attached again each time onViewCreated
     * runs.
     */
    private PutItemHandler buyButtonHandler = new PutItemHandler();
    private View.OnClickListener removeItemHandler = new RemoveItemHandler();
    private NumberPicker.OnValueChangeListener changeItemsCountHandler = new ChangeItemsCountHandler();
    /**
     * Row _id of the shown item. Every query and basket call keys on it, and only setDesirableData
     * writes it; until then it holds 0.
     */
    private long mCurrItemID;

    private TextView mTitle;
    private CompatibleImageView mImg;
    private TextView mArticle;
    private TextView mArticleTitle;

    private TextView mAvailability;
    private PriceView mPrice;
    private BuyButton mBuyButton;
    private ItemDetails mDetails;
    private NumberPicker mCounter;

    /**
     * Header image URL, or "" when the row has none.
     */
    private String mFirstImgUrl;
    /**
     * Every image URL of the item, passed whole to the image screen; this array is empty, not
     * null, when the row has no URLs.
     */
    private String[] mImgUrls;

    /**
     * The column order here is what the POS_*_N indices below point at. Adding or moving a column
     * means renumbering them too.
     */
    private static final String[] PROJECTION = new String[] {
        "_id",
        "name",
        "picu",
        "desc",
        "price",
        "currency",
        "specs",
        "avail",
        "variantsCount",
        "variantOf",
        "sku"
    };

    private static final int POS_ID_N = 0;
    private static final int POS_NAME_N = 1;
    private static final int POS_PIC_URL_N = 2;
    private static final int POS_DESCRIPTION_N = 3;
    private static final int POS_PRICE_N = 4;
    private static final int POS_CURRENCY_N = 5;
    private static final int POS_SPECS_N = 6;
    private static final int POS_AVAIL_N = 7;
    private static final int POS_VAR_COUNT_N = 8;
    private static final int POS_VAR_OF_N = 9;
    private static final int POS_SKU_N = 10;
    
    /**
     * Columns read for each sibling variant, indexed by the VAR_*_N constants.
     */
    private static final String[] VAR_PROJ = new String[] {
        "_id",
        "price",
        "currency",
        "specs",
        "sku"
    };

    private static final int VAR_ID_N = 0;
    private static final int VAR_PRICE_N = 1;
    private static final int VAR_CURRENCY_N = 2;
    private static final int VAR_SPECS_N = 3;
    private static final int VAR_SKU_N= 4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept when the activity is recreated. setHasOptionsMenu makes
        // onCreateOptionsMenu get called.
        setRetainInstance(false);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflateView(inflater, R.layout.item_desc_frg, container);
        
        mTitle = (TextView)view.findViewById(R.id.det_title);
        mCounter = (NumberPicker)view.findViewById(R.id.det_count);
        mImg = (CompatibleImageView)view.findViewById(R.id.det_image);
        mArticle = (TextView)view.findViewById(R.id.det_article);
        mArticleTitle = (TextView)view.findViewById(R.id.articleTitle);
        mAvailability = (TextView)view.findViewById(R.id.det_availability);
        mPrice = (PriceView)view.findViewById(R.id.det_price);
        mBuyButton = (BuyButton)view.findViewById(R.id.det_buy);
        mDetails = (ItemDetails)view.findViewById(R.id.det_details);

        // Binding runs here, before onViewCreated, so the listeners bindData clears are attached
        // only afterwards.
        bindData();
        
        return view; 
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement BasketData.Owner, or this cast throws
        // ClassCastException.
        BasketData basket = ((BasketData.Owner)getActivity()).getBasket(); 
        int count = basket.getItemCount(mCurrItemID);
        // The listener is attached only after the checked state is set, and det_buy saves no view
        // state, so restoring the state does not add or remove a basket item.
        mBuyButton.setChecked(count != 0);
        mBuyButton.setOnCheckedChangeListener(buyButtonHandler);
        mCounter.setOnValueChangedListener(changeItemsCountHandler);
    }

    private void bindData() {
        Cursor cursor = getCursor(mCurrItemID);
        // A null cursor or an empty result leaves the item views unfilled.
        if(cursor != null && cursor.moveToFirst()) {
            String posAvail;
            // Availability is stored as an integer, and any non-zero value counts as available.
            if(cursor.getInt(POS_AVAIL_N) != 0) {
                posAvail = getString(R.string.positionAvailable);
            } else {
                posAvail = getString(R.string.positionUnavailable);
            }
            
            // Image URLs are stored space separated
            String unsplitedUrls = cursor.getString(POS_PIC_URL_N);
            if(unsplitedUrls == null) {
                mImgUrls = new String[] {};
                mFirstImgUrl = "";
            }
            else {
                // The length check matters: " ".split(" ") gives an empty array, so the header URL
                // falls back to "". "a b" gives {"a", "b"} and shows "a".
                mImgUrls = unsplitedUrls.split(" ");
                mFirstImgUrl = mImgUrls.length >= 1 ? mImgUrls[0] : "";
            }

            mTitle.setText(cursor.getString(POS_NAME_N));
            ImageLoader.getInstance().displayImage(mFirstImgUrl, mImg);
            mAvailability.setText(posAvail);
            
            String article = cursor.getString(POS_SKU_N); 
            // An empty or null SKU hides both the label and the value.
            if(TextUtils.isEmpty(article)) {
                mArticleTitle.setVisibility(View.GONE);
                mArticle.setVisibility(View.GONE);
            } else {
                mArticleTitle.setVisibility(View.VISIBLE);
                mArticle.setVisibility(View.VISIBLE);
                mArticle.setText(article);
            }

            // Variant choice: an item with more than one variant lists its own variants. An item
            // whose variantOf names another row lists that row's variants, which include itself
            // and leave out the parent row. Otherwise variants stays null. For example, item 7
            // with variantOf 3 queries "variantOf = 3 AND _id != 3".
            int varCount = cursor.getInt(POS_VAR_COUNT_N);
            long varOf = cursor.getLong(POS_VAR_OF_N);
            List<ItemDetails.VariantData> variants = null;
            if(varCount > 1) {
                variants = getVariantsOf(mCurrItemID);    
            } else {
                if(varOf != mCurrItemID) {
                    variants = getVariantsOf(varOf);
                }
            }

            mDetails.setFields(
                    getActivity(),
                    cursor.getString(POS_DESCRIPTION_N),
                    cursor.getString(POS_SPECS_N),
                    variants
                    );
            mDetails.expandFirst();
            mPrice.setPrice(
                    cursor.getDouble(POS_PRICE_N),
                    cursor.getString(POS_CURRENCY_N));
        }
        if(cursor != null) {
            cursor.close();
        }
        
        // The counter is set from the basket even when the row was not found, so it shows 0 for an
        // item the basket does not hold.
        BasketData basket = ((BasketData.Owner)getActivity()).getBasket(); 
        int count = basket.getItemCount(mCurrItemID);
        mCounter.setValue(count);
        // Listeners are cleared so the setValue above cannot loop back into the basket. They are
        // attached again in onViewCreated, which a later rebind from setDesirableData runs too.
        mBuyButton.setOnCheckedChangeListener(null);
        mCounter.setOnValueChangedListener(null);

        // Set on every bind, so the image screen always gets the mImgUrls of the latest bind.
        mImg.setOnClickListener(onImageClick);
        
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is chosen by which chapter the navigator is on, with separate resources for
        // arrival from the basket or from the catalogue.
        if(getNavigator().currentChapter() == FF.FRAGMENTS.BASKET) {
            inflateMenu(inflater, R.menu.position_from_basket, menu);
        } else {
            inflateMenu(inflater, R.menu.position_from_catalogue, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three ids of this menu are handled here, and any other id is passed to the
        // superclass.
        boolean wasHandled = true;

        switch(item.getItemId()) {
            case R.id.menu_basket:
                getNavigator().toChapter(FF.FRAGMENTS.BASKET);
                break;
            case R.id.menu_buy:
                OrderCreation.createOrderIfCould(getSherlockActivity());
                break;
            case R.id.menu_call:
                makeCall();
                break;
            default:
                wasHandled = super.onOptionsItemSelected(item);    
        }

        return wasHandled;
    }

    /**
     * The number is picked from every contact's phones, in order, and the shop's main phone is
     * appended last as a fallback. The first entry that is neither null nor empty wins. For
     * example, contacts A with no phones and B with p1 and p2, plus main phone p0, give the list
     * [p1, p2, p0] and dial p1. ACTION_CALL starts the call at once, not just the dialer. Without
     * telephony support, or with no usable number, only a toast is shown.
     */
    private void makeCall() {
        PackageManager pm = getActivity().getPackageManager();

        ShopInfo shopInfo = Informer.getInstance().shopInfo();
        List<PhoneNumber> numbers;
        PhoneNumber shopNumber = null;

        if(shopInfo.contacts == null || shopInfo.contacts.isEmpty()) {
            // Room for the single fallback number added below.
            numbers = new ArrayList<PhoneNumber>(1);
        } else {
            numbers = new ArrayList<PhoneNumber>();
            for(ShopContact nextContact : shopInfo.contacts) {
                if(nextContact.phones != null && !nextContact.phones.isEmpty()) {
                    numbers.addAll(nextContact.phones);
                }
            }
        }

        // Added even when null; the loop below skips null entries.
        numbers.add(shopInfo.phone);

        for(PhoneNumber nextNumber : numbers) {
            if(nextNumber == null || nextNumber.isEmpty()) {
                continue;
            }
            shopNumber = nextNumber;
            break;
        }

        if(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if(shopNumber != null) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + shopNumber.toUnformattedString()));
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getString(R.string.phone_number_unset), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_telephony_support), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setDesirableData(Object desiredData) {
        // Only a Long is accepted, and an autoboxed long passes this check.
        if(! (desiredData instanceof Long )) {
            throw new IllegalArgumentException("Position fragment expects long in setDesirableData");
        }
        mCurrItemID = ((Long) desiredData).longValue();

        // When attached, the views are rebound and onViewCreated is run again with a null bundle.
        // This resets the toggle and attaches the listeners again. When not attached, onCreateView
        // binds later with the stored id.
        if(isAdded()) {
            bindData();
            onViewCreated(getView(), null);
        }
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.POSITION;
    }
    
    /**
     * Returns the single-item cursor with PROJECTION columns. The caller must close it, and
     * bindData allows for null.
     */
    private Cursor getCursor(long posID) {
        Uri posUri = Contract.Items.at(posID);
        
        Log.d(DEBUG_TAG, "quering " + posUri);
        return getActivity().getContentResolver().query(posUri, PROJECTION, null, null, null);
    }
    
    /**
     * Lists rows whose variantOf equals posID, leaving out row posID itself. For posID 3 the
     * selection is "variantOf = 3 AND _id != 3". An empty result gives an empty list.
     */
    private List<ItemDetails.VariantData> getVariantsOf(long posID) {
        Log.d(DEBUG_TAG, "quering for variants of " + Contract.Items.at(posID));
        Cursor cursor = getActivity().getContentResolver().query(
                    Contract.Items.URI,
                    VAR_PROJ,
                    String.format(
                        "%s = %d AND %s != %d",
                        "variantOf",
                        posID,
                        "_id",
                        posID
                    ),
                    null,
                    null
                );
        ArrayList<ItemDetails.VariantData> out = new ArrayList<ItemDetails.VariantData>();
        
        // An empty result gives an empty list, not null.
        if(cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                long id = cursor.getLong(VAR_ID_N);
                String sku = cursor.getString(VAR_SKU_N);
                // Each variant's price pairs the stored amount with its currency string.
                Price price = new Price(
                    cursor.getDouble(VAR_PRICE_N),
                    cursor.getString(VAR_CURRENCY_N)
                );
                String specs = cursor.getString(VAR_SPECS_N);
                out.add(new ItemDetails.VariantData(id, sku, price , specs));

                cursor.moveToNext();
            }
        }
        cursor.close();

        return out;
    }

    /**
     * On click, deletes the current item from the basket.
     */
    private class RemoveItemHandler implements View.OnClickListener {
        private ContentValues values;
        private int count;

        public RemoveItemHandler() {
            count = 1;
            values = new ContentValues();
        }

        @Override
        public void onClick(View v) {
            BasketData basket = ((BasketData.Owner)getActivity()).getBasket(); 
            basket.delItem(mCurrItemID);
        }
    }

    /**
     * Checking the toggle adds the item only when the basket holds none of it. Otherwise it just
     * shows the existing count, so re-checking never doubles the count. Unchecking deletes the
     * item and zeroes the counter.
     */
    private class PutItemHandler implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BasketData basket = ((BasketData.Owner)getActivity()).getBasket(); 
            if(isChecked) {
                int count = basket.getItemCount(mCurrItemID);
                if(count == 0) {
                    count = basket.addItem(mCurrItemID);
                    mCounter.setValue(count);
                } else {
                    mCounter.setValue(count);
                }
            } else {
                basket.delItem(mCurrItemID);
                mCounter.setValue(0);
            }
        }
    }

    /**
     * Equal old and new values are ignored. A value of 0 or below deletes the item and unchecks
     * the toggle, so 2 to 0 empties it from the basket. A positive value sets the basket count and
     * checks the toggle.
     */
    private class ChangeItemsCountHandler implements NumberPicker.OnValueChangeListener {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if(oldVal != newVal) {
                BasketData basket = ((BasketData.Owner)getActivity()).getBasket(); 
                if(newVal <= 0) {
                    basket.delItem(mCurrItemID);
                    mBuyButton.setChecked(false);
                } else {
                    basket.setItemCount(mCurrItemID, newVal);
                    mBuyButton.setChecked(true);
                }
            }
        }
    }
    
    /**
     * Sends the whole URL array, possibly empty, to the image screen.
     */
    private final View.OnClickListener onImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getNavigator().show(FF.FRAGMENTS.POSITION_IMAGE, mImgUrls);
        }
    };

}
