/*
 * Drives an expandable-list order form that edits the shared pending OrderRequest taken from
 * Informer. Groups come from FIELD_ORDER, and ignoreFields hides those that do not apply to the
 * chosen delivery type, so each visible position is mapped to a FIELD_ORDER index through
 * getGroupId before use. Child views are radio groups whose button tags are indices into the
 * current ShopInfo or UserInfo lists; the check listeners turn a tag back into a delivery id,
 * payment type or address, write it into the order and refresh the list. Listeners registered on
 * the shop and user info stores repair selections that a data refresh has made stale, and the
 * footer button validates the form before navigating to the order description.
 */
package ru.velrofen.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.Updatable.UpdateListener;
import ru.velrofen.comm.json.CourierDeliveryMethod;
import ru.velrofen.comm.json.DeliveryMethod;
import ru.velrofen.comm.json.DeliveryType;
import ru.velrofen.comm.json.OrderRequest;
import ru.velrofen.comm.json.PaymentEnum;
import ru.velrofen.comm.json.PickupDeliveryMethod;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.comm.json.UserAddress;
import ru.velrofen.comm.json.UserInfo;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.data.Navigator;
import ru.velrofen.fragments.AddAddressDialog;
import ru.velrofen.fragments.FF;
import ru.velrofen.tools.PhoneNumberWatcher;
import ru.velrofen.views.ExpListTitle;
import ru.velrofen.views.NamePhoneView;

public class OrderCreationAdapter extends ExpandableGenericAdapter<OrderCreationAdapter.TITLES> {
    private static final String DEBUG_TAG = "GSA:OrderCreationAdapter";

    /**
     * Each constant is a group in the form; HEADER and FOOTER render custom views instead of a
     * titled radio group.
     */
    public static enum TITLES {
	HEADER, DELIVERY_METHODS, PICKUP_ADDRESS, COURIER_CLASS, USER_ADDRESS, PAYMENT_METHOD, FOOTER,
    };

    /**
     * Group titles passed to the superclass; HEADER and FOOTER have no entry, and getGroupView
     * returns their custom views before any title is set.
     */
    private static final EnumMap<TITLES, String> FIELD_NAMES = new EnumMap<TITLES, String>(
	    TITLES.class);
    /**
     * Fixed display order of the groups, holding all seven constants; getGroupId returns indices
     * into this list, and getGroupCount relies on it having exactly TITLES.values().length
     * entries.
     */
    private static final ArrayList<TITLES> FIELD_ORDER;
    static {
	FIELD_NAMES.put(TITLES.DELIVERY_METHODS, "Способ доставки");
	FIELD_NAMES.put(TITLES.PICKUP_ADDRESS, "Пункт самовывоза");
	FIELD_NAMES.put(TITLES.USER_ADDRESS, "Адрес доставки");
	FIELD_NAMES.put(TITLES.COURIER_CLASS, "Класс курьера");
	FIELD_NAMES.put(TITLES.PAYMENT_METHOD, "Способ оплаты");

	FIELD_ORDER = new ArrayList<TITLES>(TITLES.values().length);
	FIELD_ORDER.add(TITLES.HEADER);
	FIELD_ORDER.add(TITLES.DELIVERY_METHODS);
	FIELD_ORDER.add(TITLES.PICKUP_ADDRESS);
	FIELD_ORDER.add(TITLES.COURIER_CLASS);
	FIELD_ORDER.add(TITLES.USER_ADDRESS);
	FIELD_ORDER.add(TITLES.PAYMENT_METHOD);
	FIELD_ORDER.add(TITLES.FOOTER);
    }

    /**
     * Set through setList and may stay null, which is why scrollListUpIfCould checks it.
     */
    private ExpandableListView list;
    /**
     * Recreated each time the header group is rendered; isUserInputValid reads it, so the header
     * must have been built before the footer button is pressed.
     */
    private NamePhoneView infoView;

    private final PhoneNumberWatcher phoneFormatter = new PhoneNumberWatcher();
    private final OrderRequest orderRequest;
    /**
     * Groups hidden for the current delivery type, recomputed by rebuildIgnoredFields whenever the
     * delivery method id changes.
     */
    private final EnumSet<TITLES> ignoreFields;

    /**
     * The tag is an index into shopInfo().pickupDelivery and is resolved to that pickup point's
     * delivery method id. Only the checked event acts, so the button being unchecked in the same
     * group does nothing.
     */
    private final CompoundButton.OnCheckedChangeListener pickupAddressSelectListener = new CompoundButton.OnCheckedChangeListener() {
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
	    if (isChecked) {
		final Integer id = (Integer) buttonView.getTag();
		setDeliveryMethodId(Informer.getInstance().shopInfo().pickupDelivery
			.get(id).id);
	    }
	}
    };

    /**
     * Same as the pickup listener, but the tag indexes courierDelivery, so choosing a courier
     * class replaces the delivery method id.
     */
    private final CompoundButton.OnCheckedChangeListener courierClassSelectListener = new CompoundButton.OnCheckedChangeListener() {
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
	    if (isChecked) {
		final Integer id = (Integer) buttonView.getTag();
		setDeliveryMethodId(Informer.getInstance().shopInfo().courierDelivery
			.get(id).id);
	    }
	}
    };

    /**
     * The tag indexes the payment list of the currently selected delivery method, the same list
     * getChildView iterated; the refresh updates the PAYMENT_METHOD subtitle.
     */
    private final CompoundButton.OnCheckedChangeListener paymentMethodSelectListener = new CompoundButton.OnCheckedChangeListener() {
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
	    if (isChecked) {
		final Integer id = (Integer) buttonView.getTag();
		setPaymentType(getDeliveryDescr(Informer.getInstance().shopInfo()).paymentMethods
			.get(id));
		notifyDataSetChanged();
	    }
	}
    };

    /**
     * The tag indexes deliveryWays; picking a type selects the first method of that type through
     * setDeliveryMethodType, which also fixes the payment type and the hidden groups.
     */
    private final CompoundButton.OnCheckedChangeListener deliveryMethodSelectListener = new CompoundButton.OnCheckedChangeListener() {
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
	    if (isChecked) {
		final Integer wayIndex = (Integer) buttonView.getTag();
		setDeliveryMethodType(Informer.getInstance().shopInfo().deliveryWays
			.get(wayIndex));
	    }
	}
    };

    /**
     * Runs when shop info is refreshed. If the stored method id is gone, it falls back to the
     * first delivery way; otherwise it keeps the method and only replaces a payment type the
     * method no longer accepts, e.g. a stored type missing from an allowed list [A, B] becomes A.
     */
    private final UpdateListener shopInfoListener = new UpdateListener() {
	@Override
	public void update(final Object data) {
	    final ShopInfo si = (ShopInfo) data;
	    boolean stillOffered = si.idToDeliveryMethod
		    .containsKey(orderRequest.deliveryInfo.methodId);
	    if (!stillOffered) {
		// selected delivery method is no longer present, select the
		// first delivery way instead
		if (si.deliveryWays.isEmpty()) {
		    Log.w(DEBUG_TAG, "Delivery Ways are empty!!");
		    setDeliveryMethodType(DeliveryType.UNKNOWN);
		}
		else {
		    setDeliveryMethodType(si.deliveryWays.get(0));
		}
	    }
	    else {
		// delivery method is still present - make sure the selected
		// payment type is still allowed for it
		DeliveryMethod deliveryMethod = si.idToDeliveryMethod
			.get(orderRequest.deliveryInfo.methodId);
		stillOffered = deliveryMethod.paymentMethods
			.contains(orderRequest.paymentInfo.paymentType);
		if (!stillOffered) {
		    if (deliveryMethod.paymentMethods.isEmpty()) {
			Log.w(DEBUG_TAG, "Payment Methods are empty!!");
			setPaymentType(PaymentEnum.UNKNOWN);
		    }
		    else {
			setPaymentType(deliveryMethod.paymentMethods.get(0));
		    }
		}
		notifyDataSetChanged();
	    }
	}
    };

    /**
     * When refreshed user info no longer resolves the stored addressId, it takes the id of the
     * first address, or -1 when the user has none, then redraws so the address group reflects it.
     */
    private final UpdateListener userInfoListener = new Updatable.UpdateListener() {
	@Override
	public void update(final Object data) {
	    UserInfo info = (UserInfo) data;
	    if (info.idToUserAddress(orderRequest.deliveryInfo.addressId) == null) {
		orderRequest.deliveryInfo.addressId = info.addresses
			.isEmpty() ? -1 : info.addresses.get(0).id;
	    }
	    notifyDataSetChanged();
	}
    };

    /**
     * Shows AddAddressDialog as an untagged fragment; commitAllowingStateLoss lets the commit
     * proceed even after the activity has saved its state. isUserInputValid also calls this with a
     * null view, so the handler must not use v.
     */
    private final OnClickListener onAddUserAddressClick = new OnClickListener() {
	@Override
	public void onClick(View v) {
	    AddAddressDialog dialog = new AddAddressDialog();
	    FragmentManager manager = getContext().getSupportFragmentManager();
	    FragmentTransaction transaction = manager.beginTransaction();
	    transaction.add(dialog, null);
	    transaction.commitAllowingStateLoss();
	}
    };

    private AtomicBoolean mUserDataWasInvalid = new AtomicBoolean(false);

    /**
     * ignoreFields is created before rebuildIgnoredFields, which may already select a fallback
     * delivery method and notify the list. The store listeners are registered last, after the
     * order they read is set.
     */
    public OrderCreationAdapter(final SherlockFragmentActivity context) {
	super(FIELD_NAMES, FIELD_ORDER, null, null, context);
	orderRequest = Informer.getInstance().pendingOrder();
	ignoreFields = EnumSet.noneOf(TITLES.class);
	rebuildIgnoredFields();
	Informer.getInstance().storableUserInfo().addListener(userInfoListener);
	Informer.getInstance().storableShopInfo().addListener(shopInfoListener);
    }

    /**
     * True while this form fills the given order.
     */
    public boolean isFor(OrderRequest order) {
	return orderRequest == order;
    }

    public void setList(ExpandableListView list) {
	this.list = list;
    }

    /**
     * Maps a visible group position to its FIELD_ORDER index by walking the list and counting only
     * non-hidden entries. With COURIER_CLASS and USER_ADDRESS hidden, position 3 passes HEADER,
     * DELIVERY_METHODS and PICKUP_ADDRESS, skips the two hidden entries and returns 5,
     * PAYMENT_METHOD.
     */
    @Override
    public long getGroupId(int groupPosition) {
	// With nothing hidden the visible and FIELD_ORDER numberings coincide.
	if (ignoreFields.isEmpty())
	    return groupPosition;
	int adapterPosition = 0;
	int visiblePosition = 0;
	while (adapterPosition < FIELD_ORDER.size()) {
	    // Advances while fewer visible groups than requested have been passed or while the current
	    // entry is hidden, so the loop stops on the first visible entry at the requested position.
	    if (visiblePosition < groupPosition
		    || ignoreFields.contains(FIELD_ORDER.get(adapterPosition))) {
		if (!ignoreFields.contains(FIELD_ORDER.get(adapterPosition)))
		    ++visiblePosition;
		++adapterPosition;
	    }
	    else {
		break;
	    }
	}
	return adapterPosition;
    }

    @Override
    public int getGroupCount() {
	// E.g. a pickup order hides two groups, leaving five of the seven.
	return TITLES.values().length - ignoreFields.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
	    View convertView, ViewGroup parent) {
	// groupPosition is a visible position, so everything keyed by field goes through getTitle or
	// getGroupId.
	final TITLES f = getTitle(groupPosition);
	if (f == TITLES.HEADER) {
	    return getHeaderView(parent);
	}
	if (f == TITLES.FOOTER) {
	    return getFooterView(parent);
	}
	final ExpListTitle title = new ExpListTitle(getContext());
	// getGroup receives the FIELD_ORDER index, not the visible position.
	title.setTitle(getGroup((int) getGroupId(groupPosition)));
	title.properties(isExpanded, false);
	final ShopInfo si = Informer.getInstance().shopInfo();
	switch (f) {
	    case DELIVERY_METHODS:
		DeliveryMethod descr = getDeliveryDescr(si);
		title.setSubtitle(descr.type.toString());
		break;
	    case COURIER_CLASS:
		descr = getDeliveryDescr(si);
		title.setSubtitle(descr.name);
		break;
	    case PAYMENT_METHOD:
		title.setSubtitle(orderRequest.paymentInfo.paymentType.toString());
		break;
	    case PICKUP_ADDRESS:
		descr = getDeliveryDescr(si);
		if (descr instanceof PickupDeliveryMethod) {
		    final PickupDeliveryMethod pickupMethod = (PickupDeliveryMethod) descr;
		    title.setSubtitle(pickupMethod.getTitle());
		}
		break;
	    case USER_ADDRESS:
		final UserInfo info = Informer.getInstance().userInfo();
		if (!info.addresses.isEmpty()) {
		    // addressId is used here as an index into the address list; -1 or an index past the
		    // end shows the first address, e.g. 4 with two addresses shows addresses.get(0).
		    int arrayIndex = orderRequest.deliveryInfo.addressId;
		    if (arrayIndex >= info.addresses.size()
			    || arrayIndex == -1)
			arrayIndex = 0;
		    title.setSubtitle(info.addresses.get(arrayIndex).toString());
		}
		break;
	    default:
		break;
	}
	return title;
    }

    private View getFooterView(ViewGroup parent) {
	// A fresh footer is inflated on each call, so the comment watcher is attached to the new
	// EditText and the stored comment is restored into it.
	final View footer = getInflater().inflate(R.layout.order_creation_footer,
		parent, false);
	final EditText comments = (EditText) footer
		.findViewById(R.id.order_comments);
	if (orderRequest.comment != null) {
	    comments.setText(orderRequest.comment);
	}
	comments.addTextChangedListener(commentChangeWatcher);
	final Button btn = (Button) footer
		.findViewById(R.id.order_continue_to_confirmation);
	btn.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		continueToConfirmation();
	    }
	});
	return footer;
    }

    private View getHeaderView(ViewGroup parent) {
	infoView = new NamePhoneView(getContext());
	// Name and phone are prefilled from stored user info only while the order has no personal
	// data, so edits already made in the order survive a redraw.
	if (orderRequest.isEmpty()) {
	    orderRequest
		    .setBasePersonalInfo(Informer.getInstance().userInfo());
	}
	infoView.setInfo(orderRequest);
	// The required fields come from the shop options; the view checks them when isUserInputValid
	// calls it.
	infoView.setRequiredFields(Informer.getInstance().shopInfo().shopOptions.order.requiredFields);
	return infoView;
    }

    /**
     * Copies every finished edit into orderRequest.comment; the other two callbacks need no
     * action.
     */
    private final TextWatcher commentChangeWatcher = new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
		int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	    orderRequest.comment = s.toString();
	}
    };

    /**
     * Precondition: id must be a key of idToDeliveryMethod, since the looked-up method is used at
     * once. A payment type the method does not accept is replaced by its first allowed one, or
     * UNKNOWN when it allows none, and hidden groups are recomputed before the list refreshes.
     */
    private void setDeliveryMethodId(int id) {
	orderRequest.deliveryInfo.methodId = id;
	final DeliveryMethod deliveryMethod = Informer.getInstance()
		.shopInfo().idToDeliveryMethod.get(id);
	boolean paymentAllowed = deliveryMethod.paymentMethods
		.contains(orderRequest.paymentInfo.paymentType);
	if (!paymentAllowed) {
	    if (deliveryMethod.paymentMethods.isEmpty()) {
		Log.w(DEBUG_TAG, "Payment Methods are empty!!");
		setPaymentType(PaymentEnum.UNKNOWN);
	    }
	    else {
		setPaymentType(deliveryMethod.paymentMethods.get(0));
	    }
	}
	rebuildIgnoredFields();
	notifyDataSetChanged();
    }

    private void setDeliveryMethodType(DeliveryType deliveryType) {
	// ShopInfo supplies the methods of the given type; the first one becomes the selection.
	final ArrayList<? extends DeliveryMethod> methods = Informer
		.getInstance().shopInfo().getDeliveryDescr(deliveryType);
	DeliveryMethod deliveryMethod;
	if (methods.isEmpty()) {
	    Log.w(DEBUG_TAG, "Delivery Methods are empty!!");
	    // With no method of that type, a new CourierDeliveryMethod is created and its id is what
	    // gets passed on.
	    deliveryMethod = new CourierDeliveryMethod(); // stub.
	}
	else {
	    deliveryMethod = methods.get(0);
	}
	setDeliveryMethodId(deliveryMethod.id);
    }

    private void setPaymentType(PaymentEnum method) {
	orderRequest.paymentInfo.paymentType = method;
    }

    /**
     * May return null when the stored id is not one of the shop's delivery methods.
     */
    private DeliveryMethod getDeliveryDescr(final ShopInfo si) {
	return si.idToDeliveryMethod.get(orderRequest.deliveryInfo.methodId);
    }

    /**
     * If the stored method id is not in the shop's map, this falls back to the first delivery way.
     * setDeliveryMethodType then reaches setDeliveryMethodId, which calls back here. The chosen
     * fallback id must be present in idToDeliveryMethod for this round trip to settle on the
     * branch that calls rebuildIgnoredFields(DeliveryMethod).
     */
    private void rebuildIgnoredFields() {
	final int methodId = orderRequest.deliveryInfo.methodId;
	final ShopInfo si = Informer.getInstance().shopInfo();
	final DeliveryMethod deliveryMethod = si.idToDeliveryMethod.get(methodId);
	if (deliveryMethod == null) {
	    if (si.deliveryWays.isEmpty()) {
		Log.w(DEBUG_TAG, "Delivery Ways are empty!!");
		setDeliveryMethodType(DeliveryType.UNKNOWN);
	    }
	    else {
		setDeliveryMethodType(si.deliveryWays.get(0));
	    }
	}
	else {
	    rebuildIgnoredFields(deliveryMethod);
	}
    }

    /**
     * Starts from an empty set each time. PICKUP hides courier class and user address, POST hides
     * pickup point and courier class, COURIER hides only the pickup point, and any other type
     * leaves all seven groups visible.
     */
    private void rebuildIgnoredFields(final DeliveryMethod deliveryMethod) {
	ignoreFields.clear();
	switch (deliveryMethod.type) {
	    case PICKUP:
		ignoreFields.add(TITLES.COURIER_CLASS);
		ignoreFields.add(TITLES.USER_ADDRESS);
		break;
	    case POST:
		ignoreFields.add(TITLES.PICKUP_ADDRESS);
		ignoreFields.add(TITLES.COURIER_CLASS);
		break;
	    case COURIER:
		ignoreFields.add(TITLES.PICKUP_ADDRESS);
		break;
	    default:
		break;
	}
    }

    /**
     * Header and footer have no children. Option groups have one child holding the whole radio
     * group; the address group has the add-address child plus, when the user has addresses, a
     * second child with the address list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
	TITLES title = getTitle(groupPosition);
	int count = 0;
	switch (title) {
	    case USER_ADDRESS:
		count = 1; // add button
		UserInfo info = Informer.getInstance().userInfo();
		if (!info.addresses.isEmpty())
		    count++; // address list
		break;
	    case DELIVERY_METHODS:
	    case PAYMENT_METHOD:
	    case PICKUP_ADDRESS:
	    case COURIER_CLASS:
		count = 1;
		break;
	    default:
		break;
	}
	return count;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {
	// Each call builds a new RadioGroup, so a button's tag is its index in the list being iterated
	// and the matching listener turns it back into a value.
	final RadioGroup group = new RadioGroup(getContext());
	final ShopInfo si = Informer.getInstance().shopInfo();
	final View view;
	switch (getTitle(groupPosition)) {
	    case DELIVERY_METHODS:
		for (int i = 0; i < si.deliveryWays.size(); i++) {
		    final DeliveryType deliveryType = si.deliveryWays.get(i);
		    View rv = getInflater().inflate(
			    R.layout.custom_radio_button, null);
		    RadioButton item = (RadioButton) rv
			    .findViewById(R.id.radioButton);
		    group.addView(item, i);
		    item.setTag(i); // index in deliveryWays
		    item.setText(deliveryType.toString());
		    if (deliveryType == getDeliveryDescr(si).type) {
			// The check is set before the listener is attached, so marking the current choice
			// while building does not fire a selection; the other groups follow the same order.
			item.setChecked(true);
		    }
		    item.setOnCheckedChangeListener(deliveryMethodSelectListener);
		}
		view = group;
		break;
	    case COURIER_CLASS:
		for (int i = 0; i < si.courierDelivery.size(); i++) {
		    final CourierDeliveryMethod courierMethod = si.courierDelivery
			    .get(i);
		    View rv = getInflater().inflate(
			    R.layout.custom_radio_button, null);
		    RadioButton item = (RadioButton) rv
			    .findViewById(R.id.radioButton);
		    group.addView(item, i);
		    item.setText(courierMethod.name);
		    item.setTag(i);
		    if (courierMethod.id == orderRequest.deliveryInfo.methodId) {
			item.setChecked(true);
		    }
		    item.setOnCheckedChangeListener(courierClassSelectListener);
		}
		view = group;
		break;
	    case PAYMENT_METHOD:
		// payment methods come from the selected delivery method
		for (int i = 0; i < getDeliveryDescr(si).paymentMethods.size(); i++) {
		    final PaymentEnum paymentMethod = getDeliveryDescr(si).paymentMethods
			    .get(i);
		    View rv = getInflater().inflate(
			    R.layout.custom_radio_button, null);
		    RadioButton item = (RadioButton) rv
			    .findViewById(R.id.radioButton);
		    item.setTag(i);
		    group.addView(item, i);
		    item.setText(paymentMethod.toString());
		    if (paymentMethod == orderRequest.paymentInfo.paymentType) {
			item.setChecked(true);
		    }
		    item.setOnCheckedChangeListener(paymentMethodSelectListener);
		}
		view = group;
		break;
	    case PICKUP_ADDRESS:
		for (int i = 0; i < si.pickupDelivery.size(); i++) {
		    final PickupDeliveryMethod pickupMethod = si.pickupDelivery
			    .get(i);
		    View rv = getInflater().inflate(
			    R.layout.custom_radio_button, null);
		    RadioButton item = (RadioButton) rv
			    .findViewById(R.id.radioButton);
		    group.addView(item, i);
		    item.setTag(i);
		    item.setText(pickupMethod.getTitle());
		    if (pickupMethod.id == orderRequest.deliveryInfo.methodId) {
			item.setChecked(true);
		    }
		    item.setOnCheckedChangeListener(pickupAddressSelectListener);
		}
		view = group;
		break;
	    case USER_ADDRESS:
		// Child 0 is the address list when the user has addresses; child 1, or child 0 when there
		// are none, is the add-address view, matching getChildrenCount.
		if (childPosition != 1
			&& (childPosition != 0 || !Informer.getInstance()
				.userInfo().addresses.isEmpty())) {
		    UserInfo userInfo = Informer.getInstance().userInfo();
		    for (int i = 0; i < userInfo.addresses.size(); i++) {
			UserAddress addr = userInfo.addresses.get(i);
			View addressView = getInflater().inflate(
				R.layout.custom_radio_button, null);
			RadioButton radioButton = (RadioButton) addressView
				.findViewById(R.id.radioButton);
			group.addView(addressView, i);
			// The index i is stored as addressId by userAddressSelectListener. That is the same
			// index that the addressId check below compares against.
			radioButton.setTag(i);
			radioButton.setText(addr.toString());
			if (i == orderRequest.deliveryInfo.addressId) {
			    radioButton.setChecked(true);
			}
			radioButton
				.setOnCheckedChangeListener(userAddressSelectListener);
		    }
		    view = group;
		    break;
		}
		// Tapping anywhere on the add row opens the add-address dialog.
		view = getInflater().inflate(R.layout.user_address_add, null);
		view.setOnClickListener(onAddUserAddressClick);
		break;
	    default:
		// Header and footer report no children, so this branch only returns an empty view if it is
		// ever reached.
		view = new View(getContext());
		break;
	}
	return view;
    }

    /**
     * Stores the tag, the button's position in the address list, as addressId, and redraws so the
     * address subtitle follows.
     */
    private final OnCheckedChangeListener userAddressSelectListener = new OnCheckedChangeListener() {
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
	    if (isChecked) {
		final Integer id = (Integer) buttonView.getTag();
		orderRequest.deliveryInfo.addressId = id;
		notifyDataSetChanged();
	    }
	}
    };

    /**
     * The context must implement BasketData.Owner. Items and total price are copied from the
     * basket into the order before validation, so they are set even when validation fails.
     */
    private void continueToConfirmation() {
	final BasketData basket = ((BasketData.Owner) getContext())
		.getBasket();

	orderRequest.itemInfo = basket.toItemInfo();
	orderRequest.paymentInfo.price = basket.getTotalPrice();
	if (isUserInputValid()) {
	    // Saves the personal data entered in the order as the user's base info only when none is
	    // stored yet.
	    if (Informer.getInstance().userInfo().isEmpty()) {
		Informer.getInstance().userInfo()
			.setBaseInfo(orderRequest.getBasePersonalInfo());
	    }
	    Navigator.getInstance().show(FF.FRAGMENTS.ORDER_DESCRIPTION);
	}
    }

    /**
     * Brings the header into view so the highlighted personal fields can be seen.
     */
    private void scrollListUpIfCould() {
	if (list != null) {
	    list.smoothScrollToPosition(0);
	    list.invalidate();
	}
    }

    /**
     * Personal data is checked first; on failure the list scrolls to the header before the fields
     * are highlighted and no delivery check runs.
     */
    private boolean isUserInputValid() {
	boolean result = infoView.isInputValid(false);
	if (!result) {
	    scrollListUpIfCould();
	    infoView.isInputValid(); // highlight fields
	    return false;
	}
	final DeliveryMethod delMethod = Informer.getInstance().shopInfo().idToDeliveryMethod
		.get(orderRequest.deliveryInfo.methodId);
	// Without a known delivery method the list is only redrawn and the check fails.
	if (delMethod == null) {
	    notifyDataSetChanged();
	    return false;
	}
	switch (delMethod.type) {
	    // Courier and post orders need an address that is set and resolves in user info; otherwise
	    // the add-address dialog opens and the check fails. Pickup and other types need no
	    // address.
	    case COURIER:
	    case POST:
		if (orderRequest.deliveryInfo.addressId == UserAddress.UNSET
			|| Informer.getInstance().userInfo()
				.idToUserAddress(orderRequest.deliveryInfo.addressId) == null) {
		    onAddUserAddressClick.onClick(null);
		    result = false;
		}
		break;
	    default:
		break;
	}
	return result;
    }

    /**
     * Translates a visible position to its field through getGroupId.
     */
    private TITLES getTitle(int groupPosition) {
	return FIELD_ORDER.get((int) getGroupId(groupPosition));
    }
}
