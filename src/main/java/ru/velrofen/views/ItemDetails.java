/*
 * Shows a product's description, properties and variants as collapsible groups in an expandable
 * list. setFields wraps each piece of content in a displayable container and hands it to an
 * adapter. The adapter keeps an ordered list of the groups that have content, and every
 * per-position method maps the position through that list to a FIELDS value before choosing a
 * header, a child count or a child view. Tapping a variant row opens the position screen for that
 * variant's id through Navigator.
 */
package ru.velrofen.views;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.velrofen.R;
import ru.velrofen.comm.json.Price;
import ru.velrofen.data.Navigator;
import ru.velrofen.fragments.FF;

public class ItemDetails extends ExpandableListView {

	private static final String DEBUG_TAG = "GSA:ItemDetails";

	public ItemDetails(Context context) {
		this(context, null);
	}

	public ItemDetails(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemDetails(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// group types; values is used to size the group list
	public static enum FIELDS {
		DESCRIPTION, PROPERTIES, VARIANTS;
		/**
		 * Cached once because each values() call returns a new array.
		 */
		public static final FIELDS[] values = values();
	}
	
	
	/**
	 * Replaces any earlier adapter. A null or empty description or properties string hides that
	 * group, and variants may be null.
	 */
	public void setFields(Context context, String descr, String props, List<VariantData> variants){
		ItemDetailsAdapter adapter = new ItemDetailsAdapter(context, descr, props, variants);
		setAdapter(adapter);
	}
	
	/**
	 * The guard matters when there are no groups at all, for example with empty texts and a single
	 * variant. The first group is whichever field was added first, so it may be properties or
	 * variants rather than the description.
	 */
	public void expandFirst() {
		if (getCount() > 0)
			expandGroup(0);
	}
	
	
	// empty group or child lists are not supported; just do not add them to adapter
	private static class ItemDetailsAdapter extends BaseExpandableListAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;

		private final DisplayableString description;
		private final DisplayableString properties;
		private final List<DisplayableVariantData> variants;
		private final List<FIELDS> groupList;
		
		private ItemDetailsAdapter(Context context, String descr, String props, List<VariantData> variantsList){
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			description = new DisplayableString(descr, R.layout.det_description);
			// The two-argument constructor marks the description as HTML. Properties are set as
			// plain text, so any tags in them show literally.
			properties = new DisplayableString(props, R.layout.det_description, false);

			// A null list becomes an empty one, so the size check below and getChildrenCount never
			// see null.
			if(variantsList == null)
				variants = new ArrayList<DisplayableVariantData>(0);
			else{
				variants = new ArrayList<DisplayableVariantData>(variantsList.size());
				for(VariantData vd : variantsList)
					variants.add(new DisplayableVariantData(vd));
			}
			
			// fill group List according to field content filled above
			groupList = new ArrayList<FIELDS>(FIELDS.values.length);
			// The order of these checks sets the on-screen order. For example, with an empty
			// description, non-empty properties and one variant, groupList is [PROPERTIES], and
			// that single variant is never shown.
			if(description.shouldDisplay())
				groupList.add(FIELDS.DESCRIPTION);
			if(properties.shouldDisplay())
				groupList.add(FIELDS.PROPERTIES);
			// add variants if there are more than one
			if(variants.size() > 1)
				groupList.add(FIELDS.VARIANTS);
		}
		
		
		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// groupPosition must be below groupList.size(), or get throws
			// IndexOutOfBoundsException. The text groups always have exactly one child.
			FIELDS curGroup = groupList.get(groupPosition);
			int count;
			switch (curGroup) {
			case DESCRIPTION:
			case PROPERTIES:
				count = 1;
				break;
			case VARIANTS:
				count = variants.size();
				break;
			default:
				count = 0;
			}
			
			return count;
		}

		@Override
		public String getGroup(int groupPosition) {
			String header;
			switch (groupList.get(groupPosition)) {
			case DESCRIPTION:
				header = mContext.getString(R.string.item_details_description);
				break;
			case PROPERTIES:
				header = mContext.getString(R.string.item_details_properties);
				break;
			case VARIANTS:
				header = mContext.getString(R.string.item_details_varints);
				break;
			default:
				header = "";
			}
			return header;
		}

		@Override
		public DisplayableContainer getChild(int groupPosition, int childPosition) {
			DisplayableContainer child;
			switch (groupList.get(groupPosition)) {
			case DESCRIPTION:
				child = description;
				break;
			case PROPERTIES:
				child = properties;
				break;
			case VARIANTS:
				child = variants.get(childPosition);
				break;
			default:
				child = null;
			}
			return child;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Using the ordinal ties the id to the field kind, not the position. With no
			// description, PROPERTIES sits at position 0 but has id 1.
			return groupList.get(groupPosition).ordinal();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are unique only within one group, which is acceptable because hasStableIds
			// reports false.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ExpListTitle res;
			// A recycled view is reused only when it is already a title row. Any other view type
			// gets a fresh ExpListTitle.
			if(convertView == null || !(convertView instanceof ExpListTitle))
				res = new ExpListTitle(mContext);
			else
				res = (ExpListTitle) convertView;
			
			res.setTitle(getGroup(groupPosition));
			res.properties(isExpanded, getChildrenCount(groupPosition) == 0); // do not show indicator when no subviews
			return res;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			// The default branch leaves child null, so a plain empty View is returned instead of
			// failing.
			DisplayableContainer child = null;
			switch (groupList.get(groupPosition)) {
			case DESCRIPTION:
				child = description;
				break;
			case PROPERTIES:
				child = properties;
				break;
			case VARIANTS:
				child = variants.get(childPosition);
				break;
			default:
				break;
			}
			
			View view;
			if (child != null)
				view = child.getView(convertView, mInflater);
			else
				view = new View(mContext);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows never take list selection. Variant taps work through the click listener that
			// DisplayableVariantData sets on each row view.
			return false;
		}
		

		/**
		 * shouldDisplay decides whether the adapter creates a group for the text containers.
		 * getView must return a row bound to getData.
		 */
		public static interface DisplayableContainer {
			public Object getData();
			public View getView(View convertView, LayoutInflater inflater);
			public boolean shouldDisplay();
		}
		
		public static class DisplayableString implements DisplayableContainer {
			
			private final String data;
			private final int layoutId;
			private final boolean isHtml;
			/**
			 * Built lazily on the first bind and then reused. This is correct because data is
			 * final, so the HTML is parsed at most once per instance.
			 */
			private Spanned htmlCache = null;
			
			public DisplayableString(String data, int layoutId){
				this(data, layoutId, true);
			}
			
			public DisplayableString(String data, int layoutId, boolean isHtml){
				this.data = data;
				this.layoutId = layoutId;
				this.isHtml = isHtml;
			}
			@Override
			public String getData() {
				return data;
			}
			@Override
			public TextView getView(View convertView, LayoutInflater inflater) {
				TextView view;
				// The layout's root must be a TextView, or this cast throws.
				if(convertView == null || !(convertView instanceof TextView))
					view = (TextView) inflater.inflate(layoutId, null);
				else
					view = (TextView) convertView;
				
				if(isHtml){
					if(htmlCache == null)
						htmlCache = Html.fromHtml(data);
					view.setText(htmlCache);
				} else {
					view.setText(data);
				}
				
				return view;
			}

			@Override
			public boolean shouldDisplay() {
				// Whitespace-only text still counts as displayable.
				return data != null && !data.isEmpty();
			}
			
		}
		
		
		public static class DisplayableVariantData implements DisplayableContainer {
			
			private final VariantData data;
			/**
			 * One static listener serves every variant row. It finds out which variant was tapped
			 * from the Long id stored in the view's tag.
			 */
			private static final View.OnClickListener onClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unboxing assumes the tag is a non-null Long, as getView sets it.
					long id = (Long) v.getTag();

					Navigator.getInstance().show(FF.FRAGMENTS.POSITION, Long.valueOf(id));
				}
			};		
			
			public DisplayableVariantData(VariantData data) {
				this.data = data;
			}

			@Override
			public VariantData getData() {
				return data;
			}
			@Override
			public View getView(View convertView, LayoutInflater inflater){
				VariantView view;
				if(convertView != null && convertView instanceof VariantView)
					view = (VariantView) convertView;
				else
					view = new VariantView(inflater.getContext());
				
				view.bind(data);
				// The tag and listener are reset on every bind, so a recycled row always carries
				// the id of the variant it now shows.
				view.setTag(Long.valueOf(data.id));
				view.setOnClickListener(onClickListener);
				return view;
			}
			
			@Override
			public boolean shouldDisplay() {
				// Always true, because the variants group is included by count (more than one)
				// rather than by this check.
				return true;
			}

		}
	
		
	}
	
	
	/**
	 * Immutable holder for one variant row. id is the value passed to Navigator when the row is
	 * tapped.
	 */
	public static class VariantData {
		public final long id; // vid
		public final String sku;
		public final String specs;
		public final Price price;
		
		public VariantData(long id, String sku, Price price, String specs) {
			this.id = id;
			this.sku = sku;
			this.specs = specs;
			this.price = price;
		}
	}

}
