/*
 * Shows the shop's information as an expandable list whose groups follow FIELD_ORDER: description,
 * contacts, courier, pickup and post delivery, payment, and account options. onCreate takes the
 * current ShopInfo from Informer, builds the per-group intro texts in FIELD_PREDESCR, and
 * registers a listener. Whenever the store reports an update, that listener replaces mInfo,
 * rebuilds the intros and invalidates the adapter. InfoAdapter counts each group's children from
 * mInfo and turns each item into styled text through one of three template classes, which share
 * span helpers through ShopInfoTemplate. An intro takes child 0 of its group, so the adapter
 * shifts item positions by one wherever an intro is present.
 */
package ru.velrofen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.EnumMap;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.adapters.ExpandableGenericAdapter;
import ru.velrofen.comm.json.CourierDeliveryMethod;
import ru.velrofen.comm.json.CredentialsVendor;
import ru.velrofen.comm.json.DeliveryType;
import ru.velrofen.comm.json.PaymentEnum;
import ru.velrofen.comm.json.PickupDeliveryMethod;
import ru.velrofen.comm.json.PostDeliveryMethod;
import ru.velrofen.comm.json.Price;
import ru.velrofen.comm.json.ResHelp;
import ru.velrofen.comm.json.ShopContact;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.comm.json.ShopOptions;
import ru.velrofen.data.Informer;
import ru.velrofen.tools.RichTextTemplate;

public class About extends NavigableFragment{
	private final static String DEBUG_TAG = "GSA:" + About.class.getSimpleName();
	
	private Updatable.UpdateListener mShopInfoUpdateListener;
	private InfoAdapter mAdapter;

	private enum TITLES{
		Contacts,Courier,Pickup,Post,Info,Payment,Auth
	}
	/**
	 * Group order on screen: the adapter maps a group position to a title through this list, so
	 * index 0, which onCreateView expands, is Info.
	 */
	private static final ArrayList<TITLES> FIELD_ORDER = 
		new ArrayList<TITLES>(TITLES.values().length);	
	/** В какой последовательности вставлять поля */
	static {
		FIELD_ORDER.add(TITLES.Info);
		FIELD_ORDER.add(TITLES.Contacts);
		FIELD_ORDER.add(TITLES.Courier);
		FIELD_ORDER.add(TITLES.Pickup);
		FIELD_ORDER.add(TITLES.Post);
		FIELD_ORDER.add(TITLES.Payment);
		FIELD_ORDER.add(TITLES.Auth);
	}
	/**
	 * Built when the fragment instance is constructed, before it is attached, so the labels come
	 * from the root context held by ResHelp and not from an activity.
	 */
	private final EnumMap<TITLES,String> FIELD_NAMES = 
		initFieldNames(ResHelp.getInstance().getRootContext());	
	/**
	 * Intro text per group, replaced by a new map on each call to createPreDescription; Courier,
	 * Pickup, Post and Payment always get an entry there, and getChildView writes the Info entry.
	 */
	private EnumMap<TITLES,String> FIELD_PREDESCR;
	/**
	 * Current shop data, read by both the adapter and the templates, so it must be set before the
	 * adapter is first asked for children.
	 */
	private ShopInfo mInfo;


	private EnumMap<TITLES,String> initFieldNames(Context context){
		EnumMap<TITLES,String> out = new EnumMap<TITLES,String>(TITLES.class);
		out.put(TITLES.Info, context.getString(R.string.about_information));
		out.put(TITLES.Contacts, context.getString(R.string.about_contacts));
		out.put(TITLES.Courier, context.getString(R.string.about_courier));
		out.put(TITLES.Pickup, context.getString(R.string.about_pickup));
		out.put(TITLES.Post, context.getString(R.string.about_post));
		out.put(TITLES.Payment, context.getString(R.string.about_payment));
		out.put(TITLES.Auth, context.getString(R.string.about_auth_types));
		return out;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so the listener is added to the shop info
		// store once and stays registered until onDestroy.
		setRetainInstance(true);
		mInfo = Informer.getInstance().shopInfo();
		createPreDescription();
		// The adapter is created after createPreDescription so the map passed to its constructor
		// is already filled.
		mAdapter = new InfoAdapter(getSherlockActivity());
		mShopInfoUpdateListener = new Updatable.UpdateListener() {		
			@Override
			public void update(final Object obj) {
				// Обновляем shop.info при каждом обновлении
				mInfo = (ShopInfo) obj;
				createPreDescription();
				// Invalidation makes the list query group and child counts again, and those are
				// computed live from mInfo.
				mAdapter.notifyDataSetInvalidated();
			}
		}; 		
		Informer.getInstance().storableShopInfo().addListener(mShopInfoUpdateListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		View v = inflateView(inflater,R.layout.shopinfo_frg,container);	
		ExpandableListView expList = (ExpandableListView) v.findViewById(R.id.aboutExpList);
		expList.setAdapter(mAdapter);
		// Opens the first group in FIELD_ORDER, the shop description, by default.
		expList.expandGroup(0);
		// A read is requested every time the view is built; new data reaches this fragment only
		// through the listener registered in onCreate.
		Informer.getInstance().storableShopInfo().readFromGSA();
		return v;
	}

	@Override
	public void onDestroy() {
		// Unregisters in onDestroy, not onDestroyView, because registration happens once per
		// retained instance in onCreate.
		Informer.getInstance().storableShopInfo().removeListener(mShopInfoUpdateListener);
		super.onDestroy();
	}
	
	/**
	 * Intro texts are computed from the delivery ways in onCreate and again on each update of
	 * mInfo; the adapter reads them through FIELD_PREDESCR.
	 */
	private void createPreDescription(){
		// A fresh map each time, so no entry from earlier shop data can linger; each delivery
		// group picks its available or unavailable intro by whether its type appears in
		// deliveryWays.
		FIELD_PREDESCR = new EnumMap<TITLES, String>(TITLES.class);
		if(mInfo.deliveryWays.contains(DeliveryType.COURIER))
			FIELD_PREDESCR.put(TITLES.Courier, getString(R.string.about_delivery_available));
		else
			FIELD_PREDESCR.put(TITLES.Courier, getString(R.string.about_delivery_unavailable));
		if(mInfo.deliveryWays.contains(DeliveryType.PICKUP))
			FIELD_PREDESCR.put(TITLES.Pickup, getString(R.string.about_pickup_available));
		else
			FIELD_PREDESCR.put(TITLES.Pickup, getString(R.string.about_pickup_unavailable));
		if(mInfo.deliveryWays.contains(DeliveryType.POST))
			FIELD_PREDESCR.put(TITLES.Post, getString(R.string.about_post_available));
		else
			FIELD_PREDESCR.put(TITLES.Post, getString(R.string.about_post_unavailable));
		// The shop's own payment text is used when it is non-empty; otherwise a generic intro is
		// used, so Payment always has an intro.
		if(mInfo.paymentDescription!=null && !mInfo.paymentDescription.isEmpty())
			FIELD_PREDESCR.put(TITLES.Payment, mInfo.paymentDescription);
		else
			FIELD_PREDESCR.put(TITLES.Payment, getString(R.string.about_payment_available));
	}

	
	@Override
	public FF.FRAGMENTS getFragmentId() {
		return FF.FRAGMENTS.ABOUT;
	}

	/**
	 * Overrides child counts and child views per group; the outer FIELD_PREDESCR and mInfo fields
	 * are read on each call, so a rebuild by the update listener shows up after invalidation.
	 */
	private class InfoAdapter extends ExpandableGenericAdapter<TITLES> {
		private final ContactTemplate contactTemplate;
		private final DeliveryMethodTemplate deliveryMethodTemplate;
		private final PaymentTemplate paymentTemplate;

		public InfoAdapter(SherlockFragmentActivity context) {
			super(FIELD_NAMES, FIELD_ORDER,null,FIELD_PREDESCR,context);
			contactTemplate = new ContactTemplate(context);
			deliveryMethodTemplate = new DeliveryMethodTemplate(context);
			paymentTemplate = new PaymentTemplate(context);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int count;
			TITLES title = FIELD_ORDER.get(groupPosition);
			// 1 when the group has a non-empty intro, which getChildView puts at child 0.
			int predescrCount = FIELD_PREDESCR.get(title)!=null && !FIELD_PREDESCR.get(title).isEmpty()?1:0;
			switch (title) {
			case Info: count = 1; break;
			case Contacts: count = mInfo.contacts.size(); break;
			// A delivery type the shop lacks shows only its unavailable intro, so the count is 1;
			// otherwise it is methods plus intro, e.g. 2 courier methods give 3 children.
			case Courier: count = mInfo.deliveryWays.contains(DeliveryType.COURIER) ?
					mInfo.courierDelivery.size()+predescrCount: 1; break;
			case Pickup: count = mInfo.deliveryWays.contains(DeliveryType.PICKUP) ?
					mInfo.pickupDelivery.size()+predescrCount: 1; break;
			case Post: count = mInfo.deliveryWays.contains(DeliveryType.POST) ?
					mInfo.postDelivery.size()+predescrCount: 1; break;
			// Payment always has an intro from createPreDescription, so 3 payment ways give 4
			// children.
			case Payment: count = mInfo.paymentWays.size()+predescrCount; break;
			// Two fixed rows: whether orders need a shop account, and whether the shop's own
			// authorization is listed in authVendors.
			case Auth: count = 2; break;
			default: count = super.getChildrenCount(groupPosition);
			}
			return count;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View v;
			TextView tv;
			TITLES grp = FIELD_ORDER.get(groupPosition);
			// Info gets no entry from createPreDescription, so its intro is the shop description,
			// refreshed from mInfo each time a child of that group is drawn; its single child is
			// this intro.
			if (grp == TITLES.Info) FIELD_PREDESCR.put(TITLES.Info,mInfo.description); // Hack для изменения info

			// Child 0 shows the intro when the group has one; Contacts and Auth never have one, so
			// their child 0 is a data row.
			if (childPosition == 0 && FIELD_PREDESCR.get(grp) != null){
				// Вступительное описание группы
				v = getInflater().inflate(R.layout.info_content_predescr, null);
				tv = (TextView)v.findViewById(R.id.predescr);
				tv.setText(FIELD_PREDESCR.get(grp));
			}else {
				v = getInflater().inflate(R.layout.shop_info_item, null);
				tv = (TextView) v.findViewById(R.id.textView);
				
				// Index into the group's list, skipping the intro row: for Courier with an intro,
				// child 2 maps to courierDelivery index 1.
				int realPos = childPosition-(FIELD_PREDESCR.get(grp)==null || FIELD_PREDESCR.get(grp).isEmpty()?0:1);
				// Order and auth options come from Informer's current shop info, not from mInfo.
				ShopOptions shopOptions = Informer.getInstance().shopInfo().shopOptions;

				switch (grp) {
				case Auth:{
					switch (realPos) {
					case 0:
						if (shopOptions.order.shopAccountRequired)
							tv.setText(R.string.about_anon_disabled);
						else
							tv.setText(R.string.about_anon_avail);
						break;
					default:
						// Пытаемся найти авторизацию магазина
						if (shopOptions.user.authVendors.contains(CredentialsVendor.SHOP)) 
							tv.setText(R.string.about_auth_shop_avail);
						else
							tv.setText(R.string.about_auth_gsa_avail);
						break;
					}
					break;
				}
				case Contacts:{
					ShopContact contact = mInfo.contacts.get(realPos);
					tv.setText(contactTemplate.get(contact));
					break;
				}
				case Courier:{
					CourierDeliveryMethod cdd = mInfo.courierDelivery.get(realPos);
					tv.setText(deliveryMethodTemplate.get(cdd));
					break;
				}
				case Pickup:{
					PickupDeliveryMethod pid = mInfo.pickupDelivery.get(realPos);
					tv.setText(deliveryMethodTemplate.get(pid));
					break;				
					}
				case Post:{
					PostDeliveryMethod pdd = mInfo.postDelivery.get(realPos);
					tv.setText(deliveryMethodTemplate.get(pdd));
					break;
					}
				case Payment:{
					PaymentEnum payWay = mInfo.paymentWays.get(realPos);
					tv.setText(paymentTemplate.get(payWay));
					break;
					}
				}
			}
			return v;
		}
	}	

	/**
	 * Base for the three templates: holds the context and creates text appearance spans for the
	 * heading, info and default styles, returning a new span object on each call.
	 */
	private class ShopInfoTemplate{
		protected final Context context;

		private ShopInfoTemplate(Context context){
			this.context = context;
		}

		protected TextAppearanceSpan infoSpan(){
			return new TextAppearanceSpan(context, R.style.ShopInfo_Info);		
		}

		protected TextAppearanceSpan defSpan(){
			return new TextAppearanceSpan(context, R.style.ShopInfo);		
		}

		protected TextAppearanceSpan headSpan(){
			return new TextAppearanceSpan(context, R.style.ShopInfo_Subheading);		
		}
	}

	private class PaymentTemplate extends ShopInfoTemplate {
		private final RichTextTemplate template;

		public PaymentTemplate(Context context){
			super(context);
			RichTextTemplate.Builder b = new RichTextTemplate.Builder();		
			// Three text slots; get fills them in order with the payment name, a label and a
			// value.
			b.addSpan(headSpan()).addText().addSpan(defSpan()).addText().addSpan(infoSpan()).addText();
			template = b.build();
		}

		public SpannableStringBuilder get(PaymentEnum payWay){
			template.clear();
			double commission = mInfo.getPaymentDescr(payWay).commission;
			template.add(payWay.toString()+"\n");
			String key, value;
			// A commission of 0 means no label and a "not set" value; any other number is shown as
			// a percentage, e.g. 1.5 gives "1.5%".
			if(commission == 0){
				key = null;
				value = context.getString(R.string.payment_commision_unset);
			}else{
				key = context.getString(R.string.payment_commision_is);
				value = String.valueOf(commission)+"%";
			}
			template.add(key).add(value);

			return template.build();
		}
	}	
	
	private class DeliveryMethodTemplate extends ShopInfoTemplate{		
		private final RichTextTemplate template;

		public DeliveryMethodTemplate(Context context) {
			super(context);
			RichTextTemplate.Builder b = new RichTextTemplate.Builder();						
			// Fourteen text slots with styles alternating after the heading; the private get makes
			// exactly fourteen add calls: name, description, five label/value pairs and the price
			// pair, passing null where a row has no data.
			b.addSpan(headSpan()).addText().                            //h1
			addSpan(infoSpan()).addText().addSpan(defSpan()).addText(). //h2+text
			addSpan(infoSpan()).addText().addSpan(defSpan()).addText(). //h3+text
			addSpan(infoSpan()).addText().addSpan(defSpan()).addText(). //h4+text
			addSpan(infoSpan()).addText().addSpan(defSpan()).addText(). //h5+text
			addSpan(infoSpan()).addText().addSpan(defSpan()).addText(). //h6+text
			addSpan(infoSpan()).addText().	addSpan(defSpan()).addText().//h7+text
			addSpan(infoSpan()).addText();			                  //h8
			template = b.build();
		}

		/**
		 * Pickup points supply phone, working hours and assembly time; they have no delivery time.
		 */
		public SpannableStringBuilder get(PickupDeliveryMethod dm){
			String name = dm.getTitle(); 
			String descr = dm.description;
			String phone = dm.phoneNumber.toString();
			String workingTime = dm.linerazeWorkingTime();
			String assemlTime = dm.processingTime.processing();
			String deliveryTime = null;
			String payWay = dm.linerazePaymentMethonds();
			return get(name, descr, phone, workingTime, assemlTime, deliveryTime, payWay,dm.price);
		}

		/**
		 * Post delivery shows only name, description, payment ways and price; the other rows are
		 * passed as null.
		 */
		public SpannableStringBuilder get(PostDeliveryMethod dm){
			String name = dm.name; 
			String descr = dm.description;
			String phone = null;
			String workingTime = null;
			String assemlTime = null;
			String deliveryTime = null;
			String payWay = dm.linerazePaymentMethonds();
			return get(name, descr, phone, workingTime, assemlTime, deliveryTime, payWay,dm.price);
		}	

		/**
		 * For courier delivery the processing time fills the delivery time row, not the assembly
		 * row.
		 */
		public SpannableStringBuilder get(CourierDeliveryMethod dm){
			String name = dm.name; 
			String descr = dm.description;
			String phone = null;
			String workingTime = null;
			String assemlTime = null;
			String deliveryTime =dm.processingTime.processing();
			String payWay = dm.linerazePaymentMethonds();
			return get(name, descr, phone, workingTime, assemlTime, deliveryTime, payWay,dm.price);
		}	
		private SpannableStringBuilder get(String name,String descr,
				String phone,String workingTime,String assemblTime,String deliveryTime,
				String payWays,Price price) {
			template.clear();
			template.add(name + "\n");
			// An empty description becomes null so its slot stays unfilled; a real one gets a
			// newline before it and two after it.
			descr = descr != null && descr.isEmpty()?null:descr;
			descr = descr != null? "\n" + descr + "\n\n":descr;
			template.add(descr);
			add(context.getString(R.string.delivery_method_phone), phone);
			add(context.getString(R.string.delivery_method_work_time), workingTime);
			add(context.getString(R.string.delivery_method_assemle_time), assemblTime);
			add(context.getString(R.string.delivery_method_time), deliveryTime);		
			add(context.getString(R.string.delivery_method_payment), payWays);
			// The price row appears only for a non-null price with a non-zero value; otherwise two
			// nulls keep the add count at fourteen.
			if(price != null && price.value != 0)
				template.add(context.getString(R.string.delivery_method_price)).add(price.toLocalString());
			else
				template.add(null).add(null);
			return template.build();
		}
		
		/**
		 * Adds one label/value pair, or two nulls when the value is null or empty, so every row
		 * makes exactly two add calls.
		 */
		private void add(String key, String value){
			if(value == null || value.isEmpty())
				template.add(null).add(null);
			else
				template.add(key).add(value + "\n");
		}
	}
	
	private class ContactTemplate extends ShopInfoTemplate {
		private final RichTextTemplate template;

		public ContactTemplate(Context context) {
			super(context);
			RichTextTemplate.Builder b = new RichTextTemplate.Builder();						
			// Seven text slots: a heading, then three pairs of slots.
			b.addSpan(headSpan()).addText().                            //h1
			addSpan(defSpan()).addText().addSpan(infoSpan()).addText(). //h2+text
			addSpan(defSpan()).addText().addSpan(infoSpan()).addText(). //h3+text
			addSpan(defSpan()).addText().	addSpan(infoSpan()).addText();//h4+text
			template = b.build();
		}

		public SpannableStringBuilder get(ShopContact contact) {
			String key,value;
			template.clear();
			// Hotline contacts make three add calls (fixed heading, phone label, phones); other
			// contacts make all seven.
			if(contact.type == ShopContact.Type.HOTLINE ){
				// В виде "Горячая линия магазина", затем телефоны
				template.add("Горячая линия магазина\n");
				if(contact.phones.isEmpty()){
					key = null;
					value = context.getString(R.string.contact_phone_unset);
				}else{
					// One phone takes the singular label, and more than one take the plural label.
					if(contact.phones.size() == 1)
						key = context.getString(R.string.contact_phone_is);
					else
						key = context.getString(R.string.contact_phones_are);
					value = contact.getPhonesString();
				}
				template.add(key).add(value);	
			}else{
				// В виде: название, адрес, e-mail, телефоны
				template.add(contact.name + "\n");
				// With no address, the label and value are both null; email and phones instead
				// show an "unset" text with no label.
				if(contact.address.isEmpty()){
					key = value = null;
				}else{
					key = context.getString(R.string.contact_adress_is);
					value = contact.address + "\n";
				}
				template.add(key).add(value);
				if(contact.email.isEmpty()){
					key = null;
					value = context.getString(R.string.contact_email_unset);
				}else{
					key = context.getString(R.string.contact_email_is);
					value = contact.email + "\n";
				}
				template.add(key).add(value);
				if(contact.phones.isEmpty()){
					key = null;
					value = context.getString(R.string.contact_phone_unset);
				}else{
					if(contact.phones.size() == 1)
						key = context.getString(R.string.contact_phone_is);
					else
						key = context.getString(R.string.contact_phones_are);
					value = contact.getPhonesString();
				}
				template.add(key).add(value);
			}
			return template.build();
		}

	}

}
