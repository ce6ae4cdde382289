/*
 * List row for one catalogue position with an image, description, price and a buy toggle tied to a
 * BasketData. Turning the toggle on adds the position once if it is not yet in the basket, and
 * turning it off deletes it. setItemId syncs the toggle to the basket count for the new id. After
 * layout, the description is clipped to three lines with a trailing ellipsis.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.Price;
import ru.velrofen.data.BasketData;

public class PositionListItem extends CompatibleLinearLayout {

    private static final String DEBUG_TAG = "GSA:CategoryListItem";

    CompatibleImageView mImage;
    TextView mDescription;
    PriceView mPrice;
    BuyButton mBuyButton;

    private static final int MAX_DESCR_LINES = 3;

    private BasketData mBasket = null;
    private long mId;

    // listener for position buying
    private CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mBasket != null) {
                if (isChecked) {
                    int count = mBasket.getItemCount(mId);
                    // Only an absent position is added, so checking a row again never raises a
                    // quantity already in the basket.
                    if (count == 0)
                        mBasket.addItem(mId);
                }
                else
                    mBasket.delItem(mId);
            }
        }
    };

    public PositionListItem(Context context) {
        this(context, null);
    }

    public PositionListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);

        int padding = (int)getResources().getDimension(R.dimen.posExternalPadding);
        setPadding(padding, padding, padding, padding);

        inflateView(R.layout.position_item);

        // The image is taken as the first child of the inflated layout, not looked up by id.
        mImage = (CompatibleImageView)getChildAt(0);

        mDescription = (TextView)findViewById(R.id.position_description);
        mPrice = (PriceView)findViewById(R.id.position_price);
        mBuyButton = (BuyButton)findViewById(R.id.position_buyButton);

        mImage.setAdjustViewBounds(true);

        mDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // cut the description to MAX_DESCR_LINES lines
                if (mDescription.getLineCount() > MAX_DESCR_LINES) {
                    Log.d(DEBUG_TAG, "Line[" + mDescription.getLineCount() + "]" + mDescription.getText());
                    int endOfLastLine = mDescription.getLayout().getLineEnd(MAX_DESCR_LINES - 1);
                    // Four characters are dropped before the ellipsis. If the third line ends at
                    // index 120, the first 116 characters are kept and " ..." is appended.
                    String text = mDescription.getText().subSequence(0, endOfLastLine - 4) + " ...";
                    mDescription.setText(text);
                }
            }
        });

        mBuyButton.setOnCheckedChangeListener(mListener);
    }

    public PositionListItem(BasketData basket, Context context) {
        this(context);
        // Assigned after construction, so the buy listener does nothing until the basket is set.
        mBasket = basket;
    }


    public void setDescription(String descr) {
        mDescription.setText(descr);
    }

    public CompatibleImageView getImageView() {
        return mImage;
    }

    public void setPrice(Price price) {
        mPrice.setPrice(price);
    }

    public void setPrice(double p, String cur) {
        mPrice.setPrice(p, cur);
    }

    public void inBasket(boolean fl) {
        mBuyButton.setChecked(fl);
    }

    public void setItemId(long id) {
        // mId is assigned before the toggle changes, so any listener call it triggers acts on the
        // new id. A nonzero count checks the toggle, and the listener then adds nothing.
        mId = id;

        if (mBasket != null && mBasket.getItemCount(id) != 0)
            mBuyButton.setChecked(true);
        else
            mBuyButton.setChecked(false);
    }
}
