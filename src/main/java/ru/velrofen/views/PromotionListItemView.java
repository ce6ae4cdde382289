/*
 * List row for a promotion. bind loads the promotion image into the ImageView through the shared
 * Universal Image Loader instance, then hands the same promotion to the nested PromotionLabelView
 * for its texts.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import ru.velrofen.R;
import ru.velrofen.comm.json.Promotion;

public class PromotionListItemView extends RelativeLayout {

	private ImageView imageView;
	private PromotionLabelView labelView;

	public PromotionListItemView(Context context) {
		this(context, null);
	}

	public PromotionListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PromotionListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// With attachToRoot set to true, the layout's children are added directly under this
		// RelativeLayout.
		LayoutInflater.from(context).inflate(R.layout.promotion_list_item_view, this, true);
		
		imageView = (ImageView) findViewById(R.id.image_view);
		labelView = (PromotionLabelView) findViewById(R.id.label_view);
	}

	public void bind(Promotion item) {
		// If either child id is missing from the layout, bind does nothing at all, not even the
		// image load.
		if( imageView!=null && labelView!=null ){
			ImageLoader.getInstance().displayImage(item.imageLocation, imageView);
			labelView.setPromotion(item);
		}
	}

}
