package ru.velrofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import ru.velrofen.R;
import ru.velrofen.adapters.BasketDataAdapter;
import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.BasketItem;
import ru.velrofen.views.PriceView;

public class Basket extends NavigableListFragment {
	private static final String DEBUG_TAG = "GSA:Basket";
	private PriceView mPriceView;
	
	/** слушает клик на кнопку покупки */
	private final View.OnClickListener mBuyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onCreateOrderClick();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance is retained across configuration changes, so mAdapter and isEditMode
		// survive, and the adapter is reused instead of being rebuilt.
		setRetainInstance(true);
		
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// подписка на изменение корзины (при изменении корзины будем обновлять общую цену)
		BasketData basket = ((BasketData.Owner)getActivity()).getBasket();
		// The listener is added on every creation of the fragment and removed in onDestroy.
		basket.addListener(mBasketListener);
	}

	@Override
	public void onDestroy() {
		((BasketData.Owner)getActivity()).getBasket().removeListener(mBasketListener);
		super.onDestroy();
	}

	/** включен ли режим редактирования корзины */
	private boolean isEditMode = false;
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		BasketData basket = ((BasketData.Owner)getActivity()).getBasket();
		
		// For an empty basket no menu is inflated, so neither edit nor delete actions can be
		// chosen.
		if(basket.getPositionsCount() == 0) {	// если корзина пуста, то в опциях корзины не отображаем
			return;
		}
		
		if(isEditMode)	// режим редактирования
			inflateMenu(inflater, R.menu.basket_edit, menu);
		else
			inflateMenu(inflater, R.menu.basket_def, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch(item.getItemId()) {
		case R.id.basket_edit_btn:		// редактировать корзину
			setEditBasket(true);
			break;
			
		case R.id.basket_accept_btn:	// принять редактирование
			setEditBasket(false);
			break;
			
		case R.id.basket_delete_btn:	// удалить элементы
			deleteSelectedItems();
			break;
			
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		
		return retVal;
	}
	
	/**
	 * удалить выделенные элементы в корзине
	 */
	private void deleteSelectedItems() {
		BasketData basket = ((BasketData.Owner)getActivity()).getBasket();
		basket.delChecked();
		
		// After deleting the last item, edit mode is left so the menu is rebuilt with no items.
		if(basket.isEmpty())	// если после удаления корзина пуста, то убираем режим редактирования
			setEditBasket(false);
		else					// иначе просто обновим при помощи адаптера
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * функция переключения между режимами редактирования и нормальным режимом
	 * @param editMode режим редактирования
	 */
	private void setEditBasket(boolean editMode) {
		isEditMode = editMode;
		mAdapter.setInEditMode(editMode);
		
		// надо убрать все выделения!
		if(!editMode) {
			BasketData basket = ((BasketData.Owner)getActivity()).getBasket();
			basket.uncheckAll();
		}
		mAdapter.notifyDataSetChanged();
		
		// обновляем меню
		getSherlockActivity().invalidateOptionsMenu();
	}

	private BasketDataAdapter mAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		BasketData basket = ((BasketData.Owner)getActivity()).getBasket();
		
		View result = inflateView(inflater, R.layout.basket_frg, container);
		
		getSherlockActivity().getSupportActionBar()
			.setTitle(DrawerAdapter.FRAGMENT_NAMES.get(FF.FRAGMENTS.BASKET));
		getSherlockActivity().getSupportActionBar()
			.setIcon(R.drawable.ic_menu);
	
		if(mAdapter == null)
			mAdapter = new BasketDataAdapter(((BasketData.Owner)getActivity()).getBasket(), getSherlockActivity());
		setListAdapter(mAdapter);
		
		// если корзина не пуста, то отображаем общую цену
		if(!basket.isEmpty()) {
			mPriceView = (PriceView)result.findViewById(R.id.basket_total_price);
			mPriceView.setPrice(basket.getTotalPrice());
			mPriceView.setPrefix("Общая сумма заказа: ");
		}
		
		// кнопка для поиска новых товаров
		Button b = (Button)result.findViewById(R.id.basket_go_shopping_btn);
		b.setOnClickListener(mGoShopping);
		
		b = (Button)result.findViewById(R.id.buyButton);
		b.setOnClickListener(mBuyClickListener);
		
		return result;
	}

	/** обновляет только цену при изменении корзины */
	private BasketData.BasketListener mBasketListener = new BasketData.BasketListener() {
		@Override
		public void basketChanged(BasketData basket) {
			if(mPriceView != null) {
				mPriceView.setPrice(basket.getTotalPrice());
			}
		}
	};
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		BasketItem item = mAdapter.getItem(position);
		getNavigator().show(FF.FRAGMENTS.POSITION, item.id);
	}

	@Override
	public FF.FRAGMENTS getFragmentId() {
		return FF.FRAGMENTS.BASKET;
	}
	
	/** слушает нажатие на кнопку перехода в каталог товаров */
	private View.OnClickListener mGoShopping = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getNavigator().toChapter(FF.FRAGMENTS.CATALOGUE);
		}
	};

	/** слушает нажатие на кнопку создания заказа */
	public void onCreateOrderClick() {
		OrderCreation.createOrderIfCould(getSherlockActivity());
	}
}
