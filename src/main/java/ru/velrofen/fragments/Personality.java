/*
 * Shows the user's personal area as an expandable list with four groups in a fixed order: account,
 * addresses, cards and orders. The group given through setDesirableData is expanded when the view
 * is built. PersonalityAdapter derives every child count and row from the Informer singleton. Its
 * one listener, registered on the user info, order and credit-card stores, invalidates the list
 * whenever any of them reports a change, and onDestroy removes it from all three. Tapping a row
 * adds a dialog for the matching action (name, password, register, login, logout, account removal,
 * address or card), or navigates to the order's description.
 */
package ru.velrofen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.EnumMap;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.adapters.ExpandableGenericAdapter;
import ru.velrofen.comm.json.CreditCard;
import ru.velrofen.comm.json.ResHelp;
import ru.velrofen.comm.json.UserAddress;
import ru.velrofen.comm.json.UserInfo;
import ru.velrofen.data.Informer;
import ru.velrofen.views.LoginDialog;
import ru.velrofen.views.OrderView;
import ru.velrofen.views.UserAddressView;

public class Personality extends NavigableFragment {

	private static final String DEBUG_TAG = "GSA:Personality";

	/**
	 * Built in onCreate and dropped in onDestroy. Its constructor registers the store listeners
	 * that onDestroy later removes.
	 */
	private PersonalityAdapter mAdapter;
	
	private ExpandableListView mList;
	
	public enum TITLES {
		ACCOUNT, ADDRESS, CARDS, ORDERS,
	}
	
	/**
	 * The static block fills this list once. A list position is a group position, and
	 * getChildrenCount, getChildView and the initial expansion all translate positions through it.
	 */
	private static final ArrayList<TITLES> mFieldOrder = new ArrayList<TITLES>(TITLES.values().length);

	static {
		mFieldOrder.add(TITLES.ACCOUNT);
		mFieldOrder.add(TITLES.ADDRESS);
		mFieldOrder.add(TITLES.CARDS);
		mFieldOrder.add(TITLES.ORDERS);
	}
	
	/**
	 * Chooses which group onCreateView expands. It defaults to ACCOUNT, and setDesirableData
	 * resets it to ACCOUNT when given null.
	 */
	private TITLES mDesiredGroup = TITLES.ACCOUNT;
	
	/**
	 * Filled when the instance is constructed, from the ResHelp root context, so the group labels
	 * are ready before the adapter needs them.
	 */
	private final EnumMap<TITLES, String> mFieldNames =
			initFieldNames(ResHelp.getInstance().getRootContext());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		
		// A new adapter, and with it a new set of listener registrations, is made only when none
		// exists, so the stores never hold two listeners from one live fragment.
		if (mAdapter == null) {			
			mAdapter = new PersonalityAdapter(getSherlockActivity());								
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View v = inflateView(inflater, R.layout.personality_frg, container);
		
		mList = (ExpandableListView) v.findViewById(R.id.personaliltyList);
		getSherlockActivity().getSupportActionBar().setTitle(DrawerAdapter.FRAGMENT_NAMES.get(FF.FRAGMENTS.PERSONALITY));
		mList.setAdapter(mAdapter);
		// indexOf returns -1 only for a value missing from the order list; that case falls back to
		// the first group. ORDERS, for example, gives position 3.
		final int groupPos = mFieldOrder.indexOf(mDesiredGroup); 
		mList.expandGroup(groupPos != -1 ? groupPos : 0);

        // Asks the stored orders and user info to read again every time the view is built. The
        // adapter is already registered as their listener by this point.
        Informer.getInstance().storableOrders().readFromGSA();
        Informer.getInstance().storableUserInfo().readFromGSA();
		
		return v;
	}

	@Override
	public void onDestroy() {
		// The same listener object was added to these three stores in the adapter constructor;
		// removing it here keeps the stores from holding on to a destroyed fragment's adapter.
		Informer.getInstance().storableUserInfo().removeListener(mAdapter.dataInvalidator);
		Informer.getInstance().storableOrders().removeListener(mAdapter.dataInvalidator);
		Informer.getInstance().storableCreditCards().removeListener(mAdapter.dataInvalidator);
		// A later onCreate of this instance builds a new adapter, which registers its listeners.
		mAdapter = null;
		super.onDestroy();
	}
	
	public static Personality newInstance() {
		Personality frg = new Personality();
		return frg;
	}
	
	@Override
	public void setDesirableData(Object desiredData) {
		// The value only takes effect at the next onCreateView, because that is where the group is
		// expanded. A value that is neither null nor a TITLES is rejected with
		// IllegalArgumentException.
		if (desiredData == null) {
			mDesiredGroup = TITLES.ACCOUNT;
		} else {
			if (desiredData instanceof TITLES) {
				mDesiredGroup = (TITLES) desiredData;
			} else {
				throw new IllegalArgumentException("Personality fragment expects TITLES in setDesirableData");
			}
		}
	}
	
	@Override
	public FF.FRAGMENTS getFragmentId() {	
		return FF.FRAGMENTS.PERSONALITY;
	}
	
	/**
	 * The put order does not matter, because an EnumMap keys by enum and display order comes from
	 * mFieldOrder.
	 */
	private static EnumMap<TITLES, String> initFieldNames(Context c) {
		final EnumMap<TITLES, String> out = new EnumMap<Personality.TITLES, String>(TITLES.class);
		out.put(TITLES.ACCOUNT, c.getString(R.string.personality_accout));
		out.put(TITLES.ORDERS, c.getString(R.string.personality_orders));
		out.put(TITLES.CARDS, c.getString(R.string.personality_cards));
		out.put(TITLES.ADDRESS, c.getString(R.string.personality_address));
		return out;
	}
	
	private class PersonalityAdapter extends ExpandableGenericAdapter<TITLES> {

		/**
		 * One instance is shared by all three stores; any update invalidates the whole list, so it
		 * queries its counts and rows again.
		 */
		private final Updatable.UpdateListener dataInvalidator = new Updatable.UpdateListener() {					
			@Override
			public void update(Object data) {
				notifyDataSetInvalidated();
			}
		};
		
		public PersonalityAdapter(SherlockFragmentActivity context) {
			super(mFieldNames, mFieldOrder, null, null, context);
			Informer.getInstance().storableUserInfo().addListener(dataInvalidator);            
            Informer.getInstance().storableOrders().addListener(dataInvalidator);
            Informer.getInstance().storableCreditCards().addListener(dataInvalidator);
		}
		
		@Override
		protected SherlockFragmentActivity getContext() {		
			return getSherlockActivity();
		}
		
		/**
		 * The counts must match the positions that the row builders handle. ACCOUNT gives 2 rows
		 * when logged in and isAuthCrutch() is true (name, logout), 4 when logged in otherwise
		 * (name, password, removal, logout) and 3 when logged out (name, register, login). ADDRESS
		 * and CARDS add one trailing "add" row, so two addresses give 3 rows: positions 0 and 1
		 * are addresses and 2 is "add". ORDERS has no extra row.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			int out = 0;
			
			final Informer informer = Informer.getInstance();
			final TITLES field = mFieldOrder.get(groupPosition);
			switch (field) {
			case ACCOUNT:
			    if (informer.isUserLogined()) {
			        if (informer.isAuthCrutch())
			            out = 2; 
			        else 
			            out = 4;
			    } else {
			        out = 3;
			    }
				break;
			case ADDRESS:
				out = informer.userInfo().addresses.size() + 1;
				break;
			case ORDERS:
				out = informer.orders().size();
				break;
            case CARDS:
                out = informer.creditCards().size() + 1;
                break;
			}
			
			return out;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View out;

			
			final TITLES field = mFieldOrder.get(groupPosition);
			switch (field) {
			case ACCOUNT:
				out = createAccountView(childPosition, isLastChild, convertView, parent);			
				break;
			case ADDRESS:
				out = createAddressView(childPosition, isLastChild, convertView, parent);
				break;
			case ORDERS:
				out = createOrdersView(childPosition, isLastChild, convertView, parent);
				break;
            case CARDS:
                out = createCardsView(childPosition, isLastChild, convertView, parent);
                break;
			default:
				out = new View(getContext());
				break;
			}
	
			return out;
		}
		
		/**
		 * A new view is inflated on every call and convertView is ignored. Positions below the
		 * card count show a card whose click opens AddCardDialog with that card; the position
		 * equal to the count is the "add card" row.
		 */
		private View createCardsView(int childPosition, boolean lastChild, View convertView, ViewGroup parent) {
            final ArrayList<CreditCard> cards = Informer.getInstance().creditCards();

            View v;

            if (childPosition < cards.size()) {
                v = getInflater().inflate(R.layout.item_with_right_arrow, null);
                TextView tv = (TextView) v.findViewById(R.id.text);
                final CreditCard creditCard = cards.get(childPosition);
                tv.setText(creditCard.toString());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddCardDialog dialog = new AddCardDialog(creditCard);
                        FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
                        tr.add(dialog, null);
                        tr.commitAllowingStateLoss();
                    }
                });
            } else {
                v = getInflater().inflate(R.layout.user_address_add, null);
                ((TextView) v.findViewById(R.id.textView)).setText(R.string.personality_add_card);
                v.setOnClickListener(creditCardCreateListener);
            }

            return v;
        }


        /**
         * convertView is reused only when it is a UserAddressView. The "add" row is a plain
         * inflated view, so it is never mistaken for an address row. With one address, position 0
         * shows it and position 1 is "add".
         */
        private View createAddressView(int childPosition, boolean lastChild, 
				View convertView, ViewGroup parent) {
			final ArrayList<UserAddress> addr = Informer.getInstance().userInfo().addresses;

			
			final boolean createNew = childPosition >= addr.size();
			View out;
			if (createNew) {
				out = getInflater().inflate(R.layout.user_address_add, null);
				out.setOnClickListener(userAddressCreateListener);
			} else {
				final UserAddressView userAddressView;
				if (convertView instanceof UserAddressView) {
					userAddressView = (UserAddressView) convertView;
				} else {
					userAddressView = new UserAddressView(getContext());
				}
				
				userAddressView.setAddress(addr.get(childPosition));
				userAddressView.setOnClickListener(userAddressChangeListener);
				out = userAddressView;
			}
			
			return out;
		}
		
		private View createOrdersView(int childPosition, boolean lastChild, 
				View convertView, ViewGroup parent) {
			
			// The child position indexes the Informer's order list directly, since the orders
			// group has no extra row.
			final OrderView view;
			if (convertView instanceof OrderView) {
				view = (OrderView) convertView;
			} else {
				view = new OrderView(getContext());
			}
			view.setOrder(Informer.getInstance().orders().get(childPosition));
			view.setOnClickListener(orderClickListener);
			
			return view;
		}
		
		/**
		 * Position 0 is always the name row and is tagged CHANGE_NAME whether the user info is
		 * empty or not; only the text differs. The tag set for the other positions depends on the
		 * login state, mirrors getChildrenCount, and is what accountButtonsListener acts on.
		 */
		private View createAccountView(final int childPosition, boolean lastChild,
				View convertView, ViewGroup parent) {
			final View v = getInflater().inflate(R.layout.item_with_right_arrow, null);
			
			TextView tv = (TextView) v.findViewById(R.id.text);
			
			final Informer informer = Informer.getInstance();
			
			if (childPosition == 0) {
				final UserInfo userInfo = informer.userInfo();
				if (userInfo.isEmpty()) {
					tv.setText(R.string.personality_change_name);
					v.setTag(ACCOUNT_ACTIONS.CHANGE_NAME);
				} else {
					final String namePhone = userInfo.getNamePhone();					
					tv.setText(namePhone);
					v.setTag(ACCOUNT_ACTIONS.CHANGE_NAME);
				}
			}
			
			if (informer.isUserLogined()) {
                if (informer.isAuthCrutch()) {
                    if (childPosition == 1) {
                        tv.setText(R.string.personality_logout);
                        v.setTag(ACCOUNT_ACTIONS.LOGOUT);
                    }
                } else {
                    if (childPosition == 1) {
                        tv.setText(R.string.personality_change_pwd);
                        v.setTag(ACCOUNT_ACTIONS.CHANGE_PASSWORD);
                    } else if (childPosition == 2) {
                        tv.setText(R.string.personality_delete_account);
                        v.setTag(ACCOUNT_ACTIONS.REMOVE);
                    } else if (childPosition == 3) {
                        tv.setText(R.string.personality_logout);
                        v.setTag(ACCOUNT_ACTIONS.LOGOUT);
                    }
                }
			} else {
				if (childPosition == 1) {
					tv.setText(R.string.personality_register);
					v.setTag(ACCOUNT_ACTIONS.REGISTER);
				} else if (childPosition == 2) {
					tv.setText(R.string.personality_login);
					v.setTag(ACCOUNT_ACTIONS.LOGIN);
				}				
			}
			
			v.setOnClickListener(accountButtonsListener);
			
			return v;
		}
		
		/**
		 * Edits the address held by the tapped view. The type check skips clicks from any other
		 * view.
		 */
		private final View.OnClickListener userAddressChangeListener = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (v instanceof UserAddressView) {
					final UserAddressView uaView = (UserAddressView) v;
					final AddAddressDialog dialog = new AddAddressDialog(uaView.getAddress());	
					FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
					tr.add(dialog, null);
					tr.commitAllowingStateLoss();
				}
			}
		};
		
		private final View.OnClickListener userAddressCreateListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AddAddressDialog dialog = new AddAddressDialog();
				FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
				tr.add(dialog, null);
				tr.commitAllowingStateLoss();
			}
		};
		
		private View.OnClickListener creditCardCreateListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AddCardDialog dialog = new AddCardDialog();
				FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
				tr.add(dialog, null);
				tr.commitAllowingStateLoss();
			}
		};
		
		/**
		 * A row without an ACCOUNT_ACTIONS tag is only logged. The switch covers all six actions,
		 * so a tagged row always gets a dialog, added without a tag.
		 */
		private final View.OnClickListener accountButtonsListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!(v.getTag() instanceof ACCOUNT_ACTIONS)) {
					Log.e(DEBUG_TAG, "Unexpected action");
				} else {
					final ACCOUNT_ACTIONS act = (ACCOUNT_ACTIONS) v.getTag();
					
					SherlockDialogFragment dialog = null;
					
					switch (act) {
					case CHANGE_NAME:
						dialog = new ChangeNamePhoneDialog();
						break;
					case CHANGE_PASSWORD:
						dialog = new ChangePasswordDialog();
						break;
					case REGISTER:
						dialog = new RegisterAccountDialog();
						break;
					case LOGIN:
						dialog = new LoginDialog();
						break;
					case LOGOUT:
						dialog = new LogoutDialog();
						break;
					case REMOVE:
						dialog = new UnregisterDialog();
						break;
					}	
					
					FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
					tr.add(dialog, null);
					tr.commitAllowingStateLoss();
				}				
			}
		};
		
		private final Updatable.UpdateListener loginNotifierListener = new Updatable.UpdateListener() {					
			@Override
			public void update(Object up) {
				notifyDataSetInvalidated();
			}
		};
		
	}
	
	/**
	 * Opens the order description for the tapped row, passing the order id boxed as an Integer.
	 */
	private final View.OnClickListener orderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof OrderView) {
				final OrderView orderView = (OrderView) v;
				getNavigator().show(FF.FRAGMENTS.ORDER_DESCRIPTION, Integer.valueOf(orderView.getOrderId()));
			}
		}
	};

	/**
	 * Tags stored on the account rows by createAccountView, linking each row to the dialog that
	 * accountButtonsListener opens.
	 */
	private enum ACCOUNT_ACTIONS {
		CHANGE_NAME,
		REGISTER,
		LOGIN,
		CHANGE_PASSWORD,
		LOGOUT,
		REMOVE,
	}
}
