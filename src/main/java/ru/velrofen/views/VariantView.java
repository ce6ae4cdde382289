/*
 * Row with a right arrow that describes a product variant: an SKU line, a specs line, or a
 * missing-details text when both are empty.
 */
package ru.velrofen.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.velrofen.R;

public class VariantView extends CompatibleLinearLayout {

	private TextView variantText;

	public VariantView(Context context) {
		this(context, null);
	}

	public VariantView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VariantView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(R.layout.item_with_right_arrow);
		variantText = (TextView) findViewById(R.id.text);
	}

	public void bind(ItemDetails.VariantData data) {
		Context context = getContext();

		StringBuilder builder = new StringBuilder();
		String delimenter = "";
		if (data.sku != null && !data.sku.isEmpty()) {
			builder.append(context.getString(R.string.basket_item_textView)).append(data.sku);
			// The newline separator is set only after an SKU, so specs on their own start on the
			// first line.
			delimenter = "\n";
		}

		// Unlike sku, specs is not null-checked here, so it must be non-null.
		if (!data.specs.isEmpty()) {
			builder.append(delimenter).append(data.specs);
		}
		String text = builder.toString();
		if (TextUtils.isEmpty(text)) {
			text = context.getString(R.string.missing_details);
		}
		variantText.setText(text);
	}

}
