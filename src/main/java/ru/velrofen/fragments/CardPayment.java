/*
 * Lets the user pick a stored credit card, enter its three-digit code and go on to sending the
 * payment for an order. setDesirableData must run before the pay button is used, since it picks
 * the payment request type from the NavigationData and sets the order id and amount on it. The
 * card list uses a CardsAdapter that shows one row of radio buttons for all cards plus an add-card
 * row, and that listens to the card store so it redraws when cards change. On pay, the input is
 * checked, the selected card and code go into the request, and the navigator shows the sending
 * screen with it.
 */
package ru.velrofen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.comm.json.CardPaymentRequest;
import ru.velrofen.comm.json.CreditCard;
import ru.velrofen.comm.json.PaymentEnum;
import ru.velrofen.comm.json.PaymentRequest;
import ru.velrofen.comm.json.Privat3DSPaymentRequest;
import ru.velrofen.comm.json.PrivatP2PPaymentRequest;
import ru.velrofen.comm.json.YandexPaymentRequest;
import ru.velrofen.data.Informer;

/**
 * фрагмент оплаты заказа картой: выбор кредитной карты, ввод кода подтверждения
 * и переход к отправке платежа.
 */

public class CardPayment extends NavigableFragment {
	
	
	/**
	 * Passed to setDesirableData to say which order to pay, how much, and through which payment
	 * type.
	 */
	public static class NavigationData {
		public int oid;				// ид заказа
		public float amount;		// сумма оплаты
		public PaymentEnum paymentType;	// тип оплаты
		
		public NavigationData(float amount, int id, PaymentEnum paymentType) {
			this.amount = amount;
			this.oid = id;
			this.paymentType = paymentType;
		}
	}
	
	/**
	 * Kept across view recreation; built once per onCreate and registered with the card store in
	 * its constructor.
	 */
	private CardsAdapter cardsAdapter; 
	
	private EditText cardCVV;
	/**
	 * Created in setDesirableData and filled in fillPaymentRequest just before it is handed to the
	 * sending screen.
	 */
	private PaymentRequest pr;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(cardsAdapter == null)
			cardsAdapter = new CardsAdapter(getSherlockActivity());
	}
	
	@Override
	public void onDestroy() {
		Informer.getInstance().storableCreditCards().removeListener(cardsAdapter);
		// A later onCreate of this instance builds a new adapter, which registers again.
		cardsAdapter = null;
		super.onDestroy();
	}
	
	/** слушает нажатие на кнопку оплаты */
	private View.OnClickListener payListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// The request is filled and sent on only if the code is valid and a card exists.
			boolean userInputValid = userInputValid();
			if(userInputValid) {
				fillPaymentRequest();
				getNavigator().show(FF.FRAGMENTS.CARD_PAYMENT_SEND, pr, false, FF.FRAGMENTS.ORDER_DESCRIPTION);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflateView(inflater, R.layout.card_payment, container);
		cardCVV = (EditText)view.findViewById(R.id.cardCVV);
		
		// список карт: выбор карты или добавление новой
		ListView l = (ListView)view.findViewById(R.id.cardsList);
		l.setAdapter(cardsAdapter);
		
		Button b = (Button)view.findViewById(R.id.payButton);
		b.setOnClickListener(payListener);

		setTitle("Оформление платежа");
		
		return view;
	}
	
	@Override
	public FF.FRAGMENTS getFragmentId() {
		return FF.FRAGMENTS.CARD_PAYMENT;
	}
	

	/** проверка введенных данных "на дурака" */
	private boolean userInputValid() {
		boolean ret = false;
		
		EditText control = cardCVV;
		String str = cardCVV.getText().toString();
		if(str.isEmpty()) {
			control.setError("Введите код подтверждения");
			control.requestFocus();
			return ret;
		}
		
		// код должен состоять ровно из трех цифр
		if(!str.matches("\\d\\d\\d")) {
			// matches must cover the whole text, so "123" passes while "12", "1234" or "12a" get
			// this error.
			control.setError("Код содержит 3 цифры");
			control.requestFocus();
			return ret;
		}
		
		// With no stored cards the add-card dialog opens instead of paying, and false keeps the
		// user on this screen.
		if(getSelectedCard() == null) {	// если нет карт, то надо добавить карту
			creditCardCreateListener.onClick(null);
			return ret;
		}

		return true;
	}

	
	/** заполняет текущий PaymentRequest данными */
	private void fillPaymentRequest() {
		// An empty card is a fallback here, since userInputValid has already required a selected
		// card.
		CreditCard card = getSelectedCard();
		if(card == null) {
			card = new CreditCard();
		}
		
		// Only card-type requests take card data; any other request type is passed on without it.
		if(pr instanceof CardPaymentRequest) {
			((CardPaymentRequest)pr).fillData(card, cardCVV.getText().toString());
		}
	}
	
	/**
	 * Starts at 0, the first card, and is kept in range by the getter and setter below.
	 */
	private int selectedCardIndex;	// по default 0
	@Override
	public void setDesirableData(Object desiredData) {
		if(desiredData == null ||
				!(desiredData instanceof NavigationData)) {
			throw new IllegalArgumentException("CardPayment fragment" +
					" expects int in setDesirableData");
		}
		
		NavigationData dd = (NavigationData)desiredData;
		// YANDEX and PRIVAT_3DS get their own request types; every other payment type falls to the
		// P2P request.
		switch(dd.paymentType) {
		case YANDEX:
			pr = new YandexPaymentRequest(Informer.getInstance().shopInfo().getMobileUrl());
			break;
		
		case PRIVAT_3DS:
			pr = new Privat3DSPaymentRequest();
			break;
			
		default:
			pr = new PrivatP2PPaymentRequest();
			break;
		}
		
		pr.oid = dd.oid;
		pr.amount = dd.amount;
	}
	
	/** слушает выбор карты в списке */
	private CompoundButton.OnCheckedChangeListener cardSelectListener = 
			new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The tag holds the card's index in the list, set when the radio button was built
				// in getView.
				setSelectedCardIndex((Integer)buttonView.getTag());
				
				// Redrawing rebuilds the radio group from selectedCardIndex, so only the newly
				// picked card shows as checked.
				cardsAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/** слушает нажатие на кнопку добавления карты */
	private View.OnClickListener creditCardCreateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AddCardDialog addCard = new AddCardDialog();
			// работаем через менеджер фрагментов 
			FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
			
			tr.add(addCard, null);
			// Committed allowing state loss, so the dialog is still added if the activity state
			// has already been saved.
			tr.commitAllowingStateLoss();
		}
	};
	
	/** список всех кредитных карт */
	private class CardsAdapter extends BaseAdapter implements Updatable.UpdateListener {

		private final LayoutInflater mInflater;

		public CardsAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Registers for card store changes, so update() redraws the list; onDestroy removes
			// this registration.
			Informer.getInstance().storableCreditCards()
				.addListener(this);
		}

		@Override
		public int getCount() {
			// Row 0 holds the radio group with all cards and row 1 the add-card row; with no cards
			// only the add-card row is shown.
			return Informer.getInstance().creditCards().isEmpty() ? 1 : 2;
		}

		@Override
		public CreditCard getItem(int position) {
			
			ArrayList<CreditCard> creditCards = Informer.getInstance().creditCards();
			if(position < 0 || position >= creditCards.size())
				return new CreditCard();
			else 
				return creditCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View returnedView;
			
			// Row 1, or row 0 when there are no cards, becomes the clickable add-card row that
			// opens the add dialog.
			if (position == 1 || Informer.getInstance().creditCards().isEmpty()) {
				returnedView = mInflater.inflate(R.layout.user_address_add,
						null);

				TextView textView = (TextView) returnedView
						.findViewById(R.id.textView);
				textView.setText(getString(R.string.card_payment_add_card));

				returnedView.setOnClickListener(creditCardCreateListener);
			} 
			else {
				// группа переключателей со всеми картами
				RadioGroup rg = new RadioGroup(mInflater.getContext());
				returnedView = rg;

				for (int i = 0; i < Informer.getInstance().creditCards().size(); i++) {
					CreditCard card = Informer.getInstance().creditCards()
							.get(i);

					View crb = mInflater.inflate(R.layout.custom_radio_button,
							null);
					RadioButton rb = (RadioButton) crb
							.findViewById(R.id.radioButton);
					// The index tag lets cardSelectListener map a checked button back to its card.
					rb.setTag(i);
					rb.setText(card.toString());

					rg.addView(crb, i);

					if (i == getSelectedCardIndex()) {
						rb.setChecked(true);
					}

					// The listener is attached after the initial setChecked, so restoring the
					// selection does not call it again.
					rb.setOnCheckedChangeListener(cardSelectListener);
				}
			}
			
			return returnedView;
		}

		@Override
		public void update(Object up) {
			// Any change in the card store, such as adding or deleting a card, triggers a full
			// redraw of the list.
			notifyDataSetChanged();
		}
	}
	
	/** по умолчанию 0 */
	private int getSelectedCardIndex() {
		
		// это возможно во время удаления карты
		if(selectedCardIndex >= Informer.getInstance().creditCards().size()) {
			// E.g. two cards with index 1 selected, then one is deleted: size is 1, so the index
			// falls back to 0.
			selectedCardIndex = 0;
		}
		
		return selectedCardIndex;
	}
	private void setSelectedCardIndex(int index) {
		// Indexes outside the current list are ignored and keep the previous selection.
		if(index < 0 || index >= Informer.getInstance().creditCards().size()) {
			return;
		}
		selectedCardIndex = index;
	}
	private CreditCard getSelectedCard() {
		
		if(Informer.getInstance().creditCards().isEmpty()) {
			return null;
		}
		
		// Out-of-range indexes fall back to the first card, so a stored card is always returned
		// when the list is not empty.
		if(selectedCardIndex < 0 || selectedCardIndex >= Informer.getInstance().creditCards().size()) {
			selectedCardIndex = 0;
		}
		
		return Informer.getInstance().creditCards().get(selectedCardIndex);
		
	}
}
