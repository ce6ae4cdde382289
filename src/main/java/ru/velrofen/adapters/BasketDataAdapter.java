/*
 * Feeds basket lines into a list, drawing each line in one of two layouts. The editing layout has
 * plus, minus and check controls that change the basket directly; the plain layout shows the
 * product picture. Rows are found by position through the basket's item ID and its content map.
 * Lowering a line's count below one goes through a confirmation dialog fragment, which deletes the
 * item from the activity's basket and refreshes the list adapter in the content frame.
 */
package ru.velrofen.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.velrofen.R;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.BasketItem;
import ru.velrofen.views.CompatibleImageView;
import ru.velrofen.views.PriceView;
import ru.velrofen.views.SquareBanner;

public class BasketDataAdapter extends BaseAdapter {

	private BasketData mBasket;
	private LayoutInflater mInflater;
	private SherlockFragmentActivity mContext;
	/**
	 * It is a dialog fragment, that is displayed, when user tries to delete
	 * basket item, while its count is 1
	 */
	private BasketItemRemoveDialog deleteConfirmationDialog = null;
	/**
	 * Read only in getView, so rows already on screen keep their layout until the list redraws
	 * them.
	 */
	private boolean isEditMode = false;

	/**
	 * The activity must be a SherlockFragmentActivity because the confirmation dialog is added
	 * through its support fragment manager.
	 */
	public BasketDataAdapter(BasketData basket, SherlockFragmentActivity context) {
		mBasket = basket;
		mContext = context;
		mInflater = context.getLayoutInflater();
	}

	public void setInEditMode(boolean flag) {
		isEditMode = flag;
	}

	@Override
	public int getCount() {
		return mBasket.getContent().size();
	}

	@Override
	public BasketItem getItem(int position) {
		// Returns null when the basket gives -1 for the position or its content map has no entry
		// for that ID.
		final long id = getItemId(position);
		return id != -1L && mBasket.getContent().containsKey(id) ? mBasket.getContent().get(id) : null;
	}

	@Override
	public long getItemId(int position) {
		return mBasket.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/*
		 * there are two different layouts for view in edit mode, and in
		 * non-edit mode
		 */
		final BasketItem it = getItem(position);
		// A position with no basket entry gets an empty View, so the list still receives a view
		// for every row.
		if (it == null)
			return new View(mInflater.getContext());
		View retval = convertView;

		final TextView view_name;
		final SquareBanner view_count;
		final TextView view_article;
		final TextView view_art_label;
		final PriceView view_price;

		if (isEditMode) {
			// Only the plain layout contains basket_item_img, so its presence shows which layout a
			// recycled view has; a view of the wrong kind is thrown away and a new one inflated.
			if (retval == null || retval.findViewById(R.id.basket_item_img) != null)
				retval = mInflater.inflate(R.layout.basket_edit_item, null);
			view_name = (TextView) retval.findViewById(R.id.basket_item_name);
			view_count = (SquareBanner) retval.findViewById(R.id.basket_item_count);
			view_article = (TextView) retval.findViewById(R.id.basket_item_article);
			view_art_label = (TextView) retval.findViewById(R.id.basket_item_article_label);
			view_price = (PriceView) retval.findViewById(R.id.basket_item_price);
			ImageButton view_plus = (ImageButton) retval.findViewById(R.id.basket_item_plus);
			ImageButton view_minus = (ImageButton) retval.findViewById(R.id.basket_item_minus);
			CheckBox view_checked = (CheckBox) retval.findViewById(R.id.basket_item_checked);

			// The ID is captured in a final local so each listener acts on this row's item.
			// Recycling reattaches fresh listeners, so an old row's ID never leaks into a new one.
			final long id = getItem(position).id;
			
			view_plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// addItem returns the new count, which is shown at once without waiting for
					// the list to redraw.
					int newCount = mBasket.addItem(id);
					view_count.setText(String.valueOf(newCount));
				}
			});

			view_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At a count of 1, decrementing would empty the line, so the user is asked to
					// confirm deletion instead; otherwise subItem lowers the count and returns the
					// new value.
					if (mBasket.getItemCount(id) == 1) {
						AlertDialog.Builder b = new AlertDialog.Builder(mContext);
						b.setNegativeButton(mContext.getString(R.string.basket_item_cancel), null);
						b.setPositiveButton(mContext.getString(R.string.baskte_item_delete), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						// The item ID is set before the fragment is added, so the dialog both uses
						// it and saves it.
						getDeleteConfirmationDialog().setItemId(id);
						FragmentTransaction tr = mContext.getSupportFragmentManager().beginTransaction();
						tr.add(getDeleteConfirmationDialog(), null);
						// commitAllowingStateLoss lets the dialog be added even after the activity
						// has saved its state, where a plain commit would throw.
						tr.commitAllowingStateLoss();
					} else {
						int newCount = mBasket.subItem(id);
						view_count.setText(String.valueOf(newCount));
					}
				}
			});

			view_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mBasket.setChecked(id, isChecked);
				}
			});

			// The listener is attached before setChecked. Because of that, setChecked writes this
			// row's state back to the basket through the new listener instead of firing a recycled
			// view's old listener for another item.
			view_checked.setChecked(it.isChecked);

		} else {
			if (retval == null || retval.findViewById(R.id.basket_item_img) == null) {
				retval = mInflater.inflate(R.layout.basket_item, null);
			}
			view_name = (TextView) retval.findViewById(R.id.basket_item_name);
			view_count = (SquareBanner) retval.findViewById(R.id.basket_item_count);
			CompatibleImageView view_image = (CompatibleImageView) retval.findViewById(R.id.basket_item_img);
			view_article = (TextView) retval.findViewById(R.id.basket_item_article);
			view_art_label = (TextView) retval.findViewById(R.id.basket_item_article_label);
			view_price = (PriceView) retval.findViewById(R.id.basket_item_price);

			// The loader fills the image asynchronously, using the stub and no-image drawables
			// configured in ShopApplication.
			ImageLoader.getInstance().displayImage(it.picture, view_image);
		}

		view_name.setText(it.name);
		view_count.setText(String.valueOf(it.count));
		view_price.setPrice(it.price);
		// An article of 0 means there is none: the number and its label are set to GONE, so they
		// take no space.
		if (it.article != 0) {
			view_article.setText(String.valueOf(it.article));
			view_article.setVisibility(View.VISIBLE);
			view_art_label.setVisibility(View.VISIBLE);
		} else {
			view_article.setVisibility(View.GONE);
			view_art_label.setVisibility(View.GONE);
		}

		return retval;

	}

	/**
	 * One dialog instance per adapter, created on first use and reused for later deletions.
	 */
	private BasketItemRemoveDialog getDeleteConfirmationDialog() {
		if (deleteConfirmationDialog == null) {
			deleteConfirmationDialog = new BasketItemRemoveDialog();
		}
		return deleteConfirmationDialog;
	}

	/**
	 * Confirms deleting one basket item. The host activity must implement BasketData.Owner, and
	 * the fragment in content_frame must be a ListFragment whose adapter is a BaseAdapter.
	 */
	public static class BasketItemRemoveDialog extends SherlockDialogFragment {
		/**
		 * a basket itemId, to be removed from basket on yes event
		 */
		private long itemId;

		/**
		 * Removes the item from the activity's basket, refreshes the shown list, then closes the
		 * dialog; the activity may be a new one if it was recreated while the dialog showed.
		 */
		private final View.OnClickListener positiveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BasketData.Owner) getActivity()).getBasket().delItem(itemId);
				((BaseAdapter) ((ListFragment) getFragmentManager().findFragmentById(R.id.content_frame)).getListAdapter()).notifyDataSetChanged();
				dismiss();
			};

		};

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// After recreation the item ID comes from the saved state, because setItemId was
			// called only on the lost instance.
			if (savedInstanceState != null)
				itemId = savedInstanceState.getLong("itemId");
			AlertDialog.Builder b = new AlertDialog.Builder(getSherlockActivity());
			// The positive button gets no handler here; onStart replaces its click listener, so
			// the dialog closes only through positiveListener's dismiss after the delete.
			b.setPositiveButton(getString(R.string.basket_item_remove_dialog_remove), null)
					.setNegativeButton(getString(R.string.basket_item_remove_dialog_cancel), null)
					.setMessage(getString(R.string.basket_item_remove_dialog));
			return b.create();
		}

		@Override
		public void onStart() {
			super.onStart();

			// The dialog's buttons are available only after super.onStart has shown it, which is
			// why the listener is attached here rather than in onCreateDialog.
			AlertDialog d = (AlertDialog) getDialog();
			if (null != d) {
				Button b = d.getButton(Dialog.BUTTON_POSITIVE);
				b.setOnClickListener(positiveListener);
			}
		}

		public void setItemId(long itemId) {
			this.itemId = itemId;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Pairs with the read in onCreateDialog, so the ID survives the dialog being
			// recreated.
			outState.putLong("itemId", itemId);
		}
	}

}
