/*
 * Stand-in for the CWAC MergeAdapter library (com.commonsware.cwac.merge), written from the app's
 * calls in Catalogue: it shows several list adapters one after another as a single list.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Joins the added adapters in order: positions, view types and item ids are mapped onto the
 * adapter that holds the row, and a change in any of them is passed on as a change of the whole.
 */
public class MergeAdapter extends BaseAdapter {

	private final ArrayList<ListAdapter> mPieces = new ArrayList<ListAdapter>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/**
	 * Add adapters before the merged one is given to a list: the list reads the view type count
	 * only once.
	 */
	public void addAdapter(ListAdapter adapter) {
		mPieces.add(adapter);
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter that holds the row at the merged position, or null past the end.
	 */
	public ListAdapter getAdapter(int position) {
		for (ListAdapter piece : mPieces) {
			final int size = piece.getCount();
			if (position < size)
				return piece;
			position -= size;
		}
		return null;
	}

	/**
	 * Turns a merged position into the position inside the adapter that holds it.
	 */
	private int localPosition(int position) {
		for (ListAdapter piece : mPieces) {
			final int size = piece.getCount();
			if (position < size)
				return position;
			position -= size;
		}
		return -1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter piece : mPieces)
			count += piece.getCount();
		return count;
	}

	@Override
	public Object getItem(int position) {
		final ListAdapter piece = getAdapter(position);
		return piece == null ? null : piece.getItem(localPosition(position));
	}

	@Override
	public long getItemId(int position) {
		final ListAdapter piece = getAdapter(position);
		return piece == null ? -1 : piece.getItemId(localPosition(position));
	}

	/**
	 * Each adapter gets its own range of view types, so views are only recycled within it.
	 */
	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter piece : mPieces)
			count += piece.getViewTypeCount();
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (ListAdapter piece : mPieces) {
			final int size = piece.getCount();
			if (position < size) {
				final int type = piece.getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= size;
			offset += piece.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getAdapter(position).getView(localPosition(position), convertView, parent);
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (ListAdapter piece : mPieces) {
			if (!piece.areAllItemsEnabled())
				return false;
		}
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		final ListAdapter piece = getAdapter(position);
		return piece != null && piece.isEnabled(localPosition(position));
	}
}
