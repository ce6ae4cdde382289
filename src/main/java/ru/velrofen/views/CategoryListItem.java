/*
 * A horizontal catalogue row with a picture, a title and a goods count, built from the
 * catalogue_item layout and styled from CategoryListItem XML attributes. The constructor inflates
 * the layout, picks the child views by position, then applies colors, text sizes and the title's
 * right padding from the styled attributes. Callers then fill the row through setTitle,
 * setItemsCount and getImageView.
 */
package ru.velrofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.tools.CountDeclension;

public class CategoryListItem extends CompatibleLinearLayout {
    private static final String DEBUG_TAG = "GSA:CategoryListItem";

    CompatibleImageView mImage;
    TextView mTitle;
    TextView mItemsCount;
    /**
     * Holds the four goods declension string resources; because it is static, one instance serves
     * every row.
     */
    private static final CountDeclension mGoodsString = new CountDeclension(
        R.string.declension_goods_zero, R.string.declension_goods_one,
        R.string.declension_goods_two, R.string.declension_goods_many
    );

    public CategoryListItem(Context context) {
        this(context, null);
    }

    public CategoryListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        // The int cast truncates the dimension to whole pixels, so 72.6 becomes 72.
        final int minH = (int) getResources().getDimension(R.dimen.caItemListHeight);
        setMinimumHeight(minH);

        // The getChildAt calls below rely on this call having added the layout's views as
        // children.
        inflateView(R.layout.catalogue_item);
        final int padding = (int) getResources().getDimension(R.dimen.catPicturePadding);
        this.setPadding(padding, padding, padding, padding);
        // Children are taken by index: the image first, then a LinearLayout whose first child is
        // the title and whose second is the count. Reordering catalogue_item breaks these casts.
        mImage = (CompatibleImageView) this.getChildAt(0);
        mImage.setAdjustViewBounds(true);
        LinearLayout layout = (LinearLayout) this.getChildAt(1);
        mTitle = (TextView) layout.getChildAt(0);
        mItemsCount = (TextView) layout.getChildAt(1);

        // Reads the attributes through the context theme with no default style attribute or
        // resource, so only values set in XML or in the theme apply.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CategoryListItem, 0, 0);
        try{
            // Both colors fall back to black when the attribute is absent.
            int itemsCountColor = a.getColor(R.styleable.CategoryListItem_cliCountColor, getResources().getColor(android.R.color.black));
            int titleColor      = a.getColor(R.styleable.CategoryListItem_cliTitleColor, getResources().getColor(android.R.color.black));
            // Without the attribute the layout's own size is kept, passed to setTextSize in pixels.
            float itemsCountDimen = a.getDimension(R.styleable.CategoryListItem_cliCountSize, mItemsCount.getTextSize());
            float titleDimen      = a.getDimension(R.styleable.CategoryListItem_cliTitleSize, mTitle.getTextSize());
            int indicatorSize   = (int) a.getDimension(R.styleable.CategoryListItem_cliIndicatorSize, 0.0f);
            // A missing padding attribute reads as 0, which leaves the title's right padding at
            // zero.
            int indicatorPadding= (int) a.getDimension(R.styleable.CategoryListItem_cliIndicatorPadding, 0.0f);

            mItemsCount.setTextColor(itemsCountColor);
            mItemsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemsCountDimen);
            mTitle.setTextColor(titleColor);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDimen);
            // Дополнем отступ заголовка, чтобы буквы
            // не залезали на индикатор
            mTitle.setPadding(0, 0, indicatorPadding, 0);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the lookups above
            // throws.
            a.recycle();
        }
    }

    public void setItemsCount(int count) {
        // The count text is whatever mGoodsString.declineAndJoing returns for count.
        mItemsCount.setText(mGoodsString.declineAndJoing(count));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public CompatibleImageView getImageView() {
        return mImage;
    }
}
