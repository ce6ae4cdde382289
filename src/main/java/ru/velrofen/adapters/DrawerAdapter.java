/*
 * Supplies the navigation drawer's rows: a fixed sequence of five sections, each labelled from
 * string resources. The basket row also shows the number of basket positions and the total price.
 * The adapter subscribes to the basket and redraws the list whenever the basket changes, which
 * keeps that row current.
 */
package ru.velrofen.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import ru.velrofen.R;
import ru.velrofen.comm.json.Price;
import ru.velrofen.comm.json.ResHelp;
import ru.velrofen.data.BasketData;
import ru.velrofen.fragments.FF.FRAGMENTS;
import ru.velrofen.views.MenuDrawerItem;
import ru.velrofen.views.TextBasketTitle;
import ru.velrofen.views.TextViewWS;

public class DrawerAdapter extends BaseAdapter {

	private final BasketData mBasket;
	private final Context mContext;
	
	/**
	 * Filled once when the class loads, from ResHelp's root context, so ShopApplication.onCreate
	 * has to set that context before this class is first used.
	 */
	public final static EnumMap<FRAGMENTS,String> FRAGMENT_NAMES;
	/**
	 * Display order of the drawer rows; getCount, getItem and getPosition all index into this
	 * list.
	 */
	private final static List<FRAGMENTS> FRAGMENT_ORDER = new ArrayList<FRAGMENTS>();
	
	static {
		FRAGMENT_ORDER.add(FRAGMENTS.PROMOTION_LIST);
		FRAGMENT_ORDER.add(FRAGMENTS.CATALOGUE);
		FRAGMENT_ORDER.add(FRAGMENTS.BASKET);
		FRAGMENT_ORDER.add(FRAGMENTS.PERSONALITY);
		FRAGMENT_ORDER.add(FRAGMENTS.ABOUT);
		FRAGMENT_NAMES = initFragmentsName(ResHelp.getInstance().getRootContext());
	}
	
	private static EnumMap<FRAGMENTS,String> initFragmentsName(Context c) {
		EnumMap<FRAGMENTS,String> retval = new EnumMap<FRAGMENTS, String>(FRAGMENTS.class);
		retval.put(FRAGMENTS.PROMOTION_LIST, c.getString(R.string.fragment_name_promotions));
		retval.put(FRAGMENTS.CATALOGUE, c.getString(R.string.fragment_name_catalogue));
		retval.put(FRAGMENTS.BASKET, c.getString(R.string.fragment_name_basket));
		retval.put(FRAGMENTS.PERSONALITY, c.getString(R.string.fragment_name_personality));
		retval.put(FRAGMENTS.ABOUT, c.getString(R.string.fragment_name_about));
		return retval;
	}
	
	private final BasketData.BasketListener mListener;

	public DrawerAdapter(Context context, BasketData basket) {
		mContext = context;
		mBasket = basket;
		mListener = new BasketData.BasketListener() {
			@Override
			public void basketChanged(BasketData b) {
				notifyDataSetChanged();
			}
		};
		mBasket.addListener(mListener);
	}
	
	@Override
	public int getCount() {
		return FRAGMENT_ORDER.size();
	}

	@Override
	public Object getItem(int pos) {
		return FRAGMENT_ORDER.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the ID because the row set is fixed.
		return pos;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A new view is built on every call without reusing convertView, so each row's view class
		// always matches its section.
		final FRAGMENTS type = FRAGMENT_ORDER.get(position);
		MenuDrawerItem view = (MenuDrawerItem) createView(type);
		switch (type) {
		case BASKET:
			int count = 0;
			Price total = new Price();
			// Without a basket, the row shows a count of 0 and a new, empty Price.
			if (mBasket != null) {
				count = mBasket.getPositionsCount();
				total = mBasket.getTotalPrice();
			}
			TextBasketTitle basketTitle = (TextBasketTitle) view;
			basketTitle.setText(FRAGMENT_NAMES.get(type));
			basketTitle.setPrice(total);
			basketTitle.setCount(count);
			break;
		case PERSONALITY:
		case CATALOGUE:
		case PROMOTION_LIST:
		case ABOUT:
		default:
			view.setStrings(FRAGMENT_NAMES.get(type));
		}
		return view;
	}

	/**
	 * Only BASKET gets a TextBasketTitle, and every other value gets a TextViewWS. getView casts
	 * both to MenuDrawerItem.
	 */
	private View createView(FRAGMENTS type) {
		View view = null;
		switch (type) {
		case BASKET:
			view = new TextBasketTitle(mContext);
			break;
		case PERSONALITY:
		case CATALOGUE:
		case PROMOTION_LIST:
		case ABOUT:
		default:
			view = new TextViewWS(mContext);
			break;
		}
		return view;
	}

	/**
	 * Linear search over the five entries; returns -1 for a section that is not in the drawer.
	 */
	public int getPosition(FRAGMENTS frg) {
		for(int i = 0; i < getCount(); ++i) {
			if (FRAGMENT_ORDER.get(i) == frg)
				return i;
		}
		return -1;
	}
}
