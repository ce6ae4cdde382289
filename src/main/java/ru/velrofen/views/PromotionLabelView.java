/*
 * Compact label that shows a promotion's name and short description in two TextViews of the
 * promotion_label_view layout. setPromotion overwrites both texts and needs a non-null promotion.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.Promotion;

public class PromotionLabelView extends CompatibleLinearLayout {

	private TextView nameView;
	private TextView descriptionView;

	public PromotionLabelView(Context context) {
		this(context, null);
	}

	public PromotionLabelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PromotionLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(R.layout.promotion_label_view);

		// The views are found by id rather than by child index, so the layout may nest or reorder
		// them.
		nameView = (TextView) findViewById(R.id.name_view);
		descriptionView = (TextView) findViewById(R.id.description_view);
	}

	public void setPromotion(Promotion promotion) {
		nameView.setText(promotion.name);
		descriptionView.setText(promotion.shortDescription);
	}

}
