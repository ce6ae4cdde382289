/*
 * Renders an order as a list made of a header row, one row per ordered item and a footer row. The
 * order is either a not-yet-sent OrderRequest (confirmation mode) or a placed OrderInfo.
 * setInflater must run before any getView so the inflater and the three text templates exist, and
 * setData must run before the list asks for its count so footerPosition matches the data. getView
 * dispatches by position to the header, item or footer builder, and each reads pendingOrder in
 * confirmation mode and sentOrder otherwise. The header's pay button and the footer's confirm
 * button hand control to Navigator.
 */
package ru.velrofen.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.DeliveryMethod;
import ru.velrofen.comm.json.DeliveryType;
import ru.velrofen.comm.json.ItemInfo;
import ru.velrofen.comm.json.OrderInfo;
import ru.velrofen.comm.json.OrderRequest;
import ru.velrofen.comm.json.OrderResolved;
import ru.velrofen.comm.json.OrderStatus;
import ru.velrofen.comm.json.PaymentEnum;
import ru.velrofen.comm.json.PaymentInfoResolved;
import ru.velrofen.comm.json.PaymentStatus;
import ru.velrofen.comm.json.PickupDeliveryMethod;
import ru.velrofen.comm.json.Price;
import ru.velrofen.comm.json.YandexPaymentRequest;
import ru.velrofen.data.Informer;
import ru.velrofen.data.Navigator;
import ru.velrofen.fragments.CardPayment;
import ru.velrofen.fragments.FF;
import ru.velrofen.tools.CountDeclension;
import ru.velrofen.tools.RichTextTemplate;
import ru.velrofen.views.CompatibleTextView;
import ru.velrofen.views.PriceView;
import ru.velrofen.views.SquareBanner;

/**
 * Item rows are backed by the itemInfo array of whichever order is active, offset by one for the
 * header row.
 */
public class OrderDescriptionAdapter extends BaseAdapter {

    private static final String DEBUG_TAG = "GSA:OrderDescriptionAdapter";

    /**
     * Set by setInflater; every row is inflated through it, and its context builds the templates.
     */
    private LayoutInflater mInflater;
    /**
     * The three templates are created once on the first setInflater and reused for every later
     * row.
     */
    private FooterTemplate footerTemplate;
    private NonConfirmationHeaderTemplate nonConfirmationHeaderTemplate;
    private ConfirmationHeaderTemplate confirmationHeaderTemplate;

    /**
     * Used only in confirmation mode, where the order has not been sent yet.
     */
    private OrderRequest pendingOrder;
    /**
     * Used only outside confirmation mode; it carries the server id, statuses and resolved order.
     */
    private OrderInfo sentOrder;
    /**
     * Picks both the data source and the header and footer variant for every row.
     */
    private boolean mIsConfirmation;

    /**
     * Position of the header row; item rows start right after it.
     */
    private final int HEADER = 0;
    private int footerPosition;

    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Shown only in the confirmation-mode footer, where it moves on to sending the pending order.
     */
    private final View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.getInstance().show(FF.FRAGMENTS.ORDER_SEND);
        }
    };

    /**
     * Starts online payment for the placed order shown in the header; the button is visible only
     * when both statuses allow paying online.
     */
    private View.OnClickListener payButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirmation mode renders from pendingOrder, so there is no placed order to pay for.
            if (mIsConfirmation)
                return;

            PaymentInfoResolved paymentInfo = sentOrder.order.paymentInfo;
            // Yandex payments get a request built with the shop's mobile URL, and
            // ORDER_DESCRIPTION is passed as the screen to return to. Every other payment type
            // goes to the card payment screen.
            if (paymentInfo.paymentMethod.type == PaymentEnum.YANDEX) {
                YandexPaymentRequest pr = new YandexPaymentRequest(Informer.getInstance().shopInfo().getMobileUrl());
                pr.oid = sentOrder.id;
                // The price value is narrowed to float because both payment paths take a float
                // amount.
                pr.amount = (float) paymentInfo.price.value;
                Navigator.getInstance().show(FF.FRAGMENTS.CARD_PAYMENT_SEND, pr, false, FF.FRAGMENTS.ORDER_DESCRIPTION);
            } else {
                // The order id is narrowed to int for the card screen, and the payment type is
                // passed so that screen knows which method was chosen.
                Navigator.getInstance().show(FF.FRAGMENTS.CARD_PAYMENT, new CardPayment.NavigationData((float) paymentInfo.price.value, sentOrder.id.intValue(), paymentInfo.paymentMethod.type));
            }

        }
    };

    public OrderDescriptionAdapter() {
        super();
    }

    /**
     * Templates are only created when still null, so a later call swaps the inflater but keeps the
     * templates built with the first inflater's context.
     */
    public void setInflater(LayoutInflater inflater) {
        mInflater = inflater;

        if (nonConfirmationHeaderTemplate == null)
            nonConfirmationHeaderTemplate = new NonConfirmationHeaderTemplate(mInflater.getContext());
        if (confirmationHeaderTemplate == null)
            confirmationHeaderTemplate = new ConfirmationHeaderTemplate(mInflater.getContext());
        if (footerTemplate == null)
            footerTemplate = new FooterTemplate(mInflater.getContext());
    }

    /**
     * Exactly one of the two orders is read, chosen by isConfirmation; the other may be left unset
     * for that mode.
     */
    public void setData(OrderRequest pendingOrder, OrderInfo sentOrder, boolean isConfirmation) {
        this.pendingOrder = pendingOrder;
        this.sentOrder = sentOrder;
        this.mIsConfirmation = isConfirmation;

        // footerPosition is the index just past the last item row: header at 0, items at 1..n, footer at
        // n+1. With 3 items footerPosition is 4 and getCount() returns 5. It must be recomputed on every
        // setData, because getCount, getItem and getView all key off it.
        footerPosition = 1 + (mIsConfirmation ? pendingOrder.itemInfo.length : sentOrder.order.itemInfo.length);
    }

    @Override
    public int getCount() {
        return footerPosition + 1;
    }

    /**
     * Header and footer rows have no item, so null is returned for them.
     */
    @Override
    public ItemInfo getItem(int position) {
        if (position == HEADER || position == footerPosition)
            return null;

        // Shifts past the header: with 2 items footerPosition is 3, positions 0 and 3 return null,
        // and position 2 reads index 1.
        int abjustedPos = position - 1;
        return mIsConfirmation ? pendingOrder.itemInfo[abjustedPos] : sentOrder.order.itemInfo[abjustedPos];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row of the right kind and no layout
        // from another row type is reused.
        return position == HEADER ? getHeaderView() : (position == footerPosition ? getFooterView() : getItemView(getItem(position)));
    }

    /**
     * Fills one item row with the item's name, its amount in the square banner and its price.
     */
    private View getItemView(ItemInfo elem) {
        View v = mInflater.inflate(R.layout.order_description_item, null);

        TextView nameView = (TextView) v.findViewById(R.id.item_name);
        SquareBanner banner = (SquareBanner) v.findViewById(R.id.item_count);
        PriceView priceView = (PriceView) v.findViewById(R.id.item_price);

        nameView.setText(elem.name);
        banner.setText(String.valueOf(elem.amount));
        priceView.setPrice(elem.price);

        return v;
    }

    /**
     * Both listeners are attached every time, but visibility decides which button can be pressed.
     */
    private View getFooterView() {
        View v = mInflater.inflate(R.layout.order_description_footer, null);
        Button confirmButton = (Button) v.findViewById(R.id.confirmButton);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(cancelListener);
        // Confirmation mode shows only the confirm button and describes the pending order. A
        // placed order shows no buttons, only its description.
        if (mIsConfirmation) {
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            TextView description = (TextView) v.findViewById(R.id.footerText);
            description.setText(footerTemplate.get(pendingOrder));
        } else {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            TextView description = (TextView) v.findViewById(R.id.footerText);
            description.setText(footerTemplate.get(sentOrder));
        }

        return v;
    }

    /**
     * One layout holds both header variants, and the mode toggles which one is visible.
     */
    private View getHeaderView() {
        View v = mInflater.inflate(R.layout.order_description_header, null);

        if (mIsConfirmation) {
            v.findViewById(R.id.viewHeader).setVisibility(View.GONE);
            v.findViewById(R.id.confirmationHeader).setVisibility(View.VISIBLE);
            CompatibleTextView confirmationText = (CompatibleTextView) v.findViewById(R.id.confirmationStatus);
            // The count is the number of item lines, not the sum of amounts: two lines with amount
            // 3 each still read as 2.
            confirmationText.setText(confirmationHeaderTemplate.get(pendingOrder.paymentInfo.price, pendingOrder.itemInfo.length));
        } else {
            v.findViewById(R.id.viewHeader).setVisibility(View.VISIBLE);
            v.findViewById(R.id.confirmationHeader).setVisibility(View.GONE);

            Button payButton = (Button) v.findViewById(R.id.payButton);
            // The button is visible only when both the payment status and the order report that
            // online payment is possible. The single & evaluates both calls.
            boolean showPayButton = sentOrder.paymentStatus.couldPayOnline();
            payButton.setVisibility(showPayButton & sentOrder.order.couldPayOnline() ? View.VISIBLE : View.GONE);
            payButton.setOnClickListener(payButtonListener);

            // Builds the total, order status and payment status sentence for a placed order.
            CharSequence text = nonConfirmationHeaderTemplate.get(sentOrder.order.paymentInfo.price, sentOrder.orderStatus, sentOrder.paymentStatus);

            CompatibleTextView status = (CompatibleTextView) v.findViewById(R.id.status);
            status.setText(text);
        }

        return v;
    }

    /**
     * Builds the styled "order information" block. The builder declares a heading slot, then ten
     * key and value style pairs in the same order that get() adds the fields.
     */
    private class FooterTemplate {

        private final RichTextTemplate template;
        private final Context context;

        /**
         * Each call returns a new span object, because one span instance attached to a second
         * range of a Spannable is moved rather than copied.
         */
        protected TextAppearanceSpan defSpan() {
            return new TextAppearanceSpan(context, R.style.OrderDescriptionFooter);
        }

        protected TextAppearanceSpan headSpan() {
            return new TextAppearanceSpan(context, R.style.OrderDescriptionFooter_Subheading);
        }

        protected TextAppearanceSpan keySpan() {
            return new TextAppearanceSpan(context, R.style.OrderDescriptionFooter_Key);
        }

        public FooterTemplate(Context context) {
            this.context = context;

            RichTextTemplate.Builder builder = new RichTextTemplate.Builder();

            builder.addSpan(headSpan()).addText() // info\n\n

                    .addSpan(keySpan()).addText() //Order id?
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //name ?
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //phone ?
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //email?
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //Delivery method
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //Courier class
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //address
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //pickup point
                    .addSpan(defSpan()).addText()

                    .addSpan(keySpan()).addText() //payment type
                    .addSpan(defSpan()).addText()


                    .addSpan(keySpan()).addText()
                    .addSpan(defSpan()).addText(); // comment

            template = builder.build();
        }

        /**
         * Builds the footer for a pending order by resolving its delivery method id through the
         * shop info and its address id through the user info.
         */
        public SpannableStringBuilder get(OrderRequest o) {

            DeliveryMethod method = Informer.getInstance().shopInfo().idToDeliveryMethod.get(o.deliveryInfo.methodId);

            // Courier class applies only to courier delivery; null here becomes empty key and
            // value slots in addKeyValue.
            String courierClass = method.type == DeliveryType.COURIER ? method.name : null;

            // Only courier and post deliveries have an address.
            String address = method.type == DeliveryType.COURIER || method.type == DeliveryType.POST ? Informer.getInstance().userInfo().idToUserAddress(o.deliveryInfo.addressId).toString() : null;

            // Pickup methods are cast to PickupDeliveryMethod to get the pickup point title.
            String pickupPoint = method.type == DeliveryType.PICKUP ? ((PickupDeliveryMethod) method).getTitle() : null;

            String paymentMethod = o.paymentInfo.paymentType.toString();

            // A pending order has no server id yet, so null is passed and no order number line
            // appears.
            return get(
                    null,
                    o.firstName,
                    o.phone.toString(),
                    o.email,
                    method.type.toString(),
                    courierClass,
                    address,
                    pickupPoint,
                    paymentMethod,
                    o.comment);
        }

        /**
         * Builds the footer for a placed order, whose delivery method and address already come
         * resolved inside the order, so no lookups are needed.
         */
        public SpannableStringBuilder get(OrderInfo sentOrder) {

            OrderResolved order = sentOrder.order;

            DeliveryMethod method = order.deliveryInfo.method;

            String courierClass = method.type == DeliveryType.COURIER ? method.name : null;

            String address = method.type == DeliveryType.COURIER || method.type == DeliveryType.POST ? order.deliveryInfo.address.toString(): null;

            String pickupPoint = method.type == DeliveryType.PICKUP ? ((PickupDeliveryMethod) method).getTitle() : null;

            String paymentMethod = order.paymentInfo.paymentMethod.type.toString();

            return get(
                    sentOrder.id.toString(),
                    order.firstName,
                    order.phone.toString(),
                    order.email,
                    method.type.toString(),
                    courierClass,
                    address,
                    pickupPoint,
                    paymentMethod,
                    order.comment);
        }

        /**
         * Shared by both public get methods so pending and placed orders lay out the same fields
         * in the same order.
         */
        private SpannableStringBuilder get(String orderId, String firstName, String phone, String email, String deliveryMethod, String courierClass, String address, String pickupPoint, String paymentMethod, String comment) {

            // The template is reused across calls, so earlier content is cleared before the new
            // order is written.
            template.clear();

            template.add("Информация о заказе\n\n");

            addKeyValue("Номер заказа: ", orderId);
            // Name, phone, email and comment are skipped entirely when null or empty. The other
            // fields always go through addKeyValue, which writes two null entries for a null
            // value.
            if (!TextUtils.isEmpty(firstName))
                addKeyValue("Имя: ", firstName);
            if (!TextUtils.isEmpty(phone))
                addKeyValue("Телефон: ", phone);
            if (!TextUtils.isEmpty(email))
                addKeyValue("E-mail: ", email);
            addKeyValue("Способ доставки: ", deliveryMethod);
            addKeyValue("Класс курьера: ", courierClass);
            addKeyValue("Адрес доставки: ", address);
            addKeyValue("Пункт самовывоза: ", pickupPoint);
            addKeyValue("Способ оплаты: ", paymentMethod);
            if (!TextUtils.isEmpty(comment))
                addKeyValue("Комментарий: ", comment);

            return template.build();

        }

        /**
         * Always appends exactly two entries, the key and the value with a trailing newline, or
         * two nulls when the value is null.
         */
        private void addKeyValue(String key, String value) {
            if (value == null) {
                template.add(null).add(null);
            } else {
                template.add(key).add(value + "\n");
            }

        }

    }

    /**
     * Builds the confirmation sentence with a selected count and a total, and declares four
     * alternating plain and price styles.
     */
    private class ConfirmationHeaderTemplate {

        private final RichTextTemplate template;
        /**
         * Gives the word for goods in the form matching the count, chosen from four string
         * resources for zero, one, two and many.
         */
        private final CountDeclension mGoodsDeclension = new CountDeclension(R.string.declension_goods_zero,
                R.string.declension_goods_one,
                R.string.declension_goods_two,
                R.string.declension_goods_many);

        public ConfirmationHeaderTemplate(Context context) {
            RichTextTemplate.Builder builder = new RichTextTemplate.Builder();

            builder.addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText_Price)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText_Price)).addText();

            template = builder.build();
        }

        /**
         * Four add calls match the four declared styles: the count and the price get the price
         * style. With 3 lines the text is the chosen-items phrase, 3, the word form for 3, and the
         * localized total.
         */
        public SpannableStringBuilder get(Price price, int elementsCount) {
            template.clear();
            return template.add("Выбрано ").add(String.valueOf(elementsCount)).add(" " + mGoodsDeclension.decline(elementsCount) + " на общую сумму ").add(price.toLocalString()).build();
        }
    }

    /**
     * Builds the placed-order sentence with total, order status and payment status from six
     * declared styles.
     */
    private class NonConfirmationHeaderTemplate {

        private final RichTextTemplate template;

        public NonConfirmationHeaderTemplate(Context context) {
            RichTextTemplate.Builder builder = new RichTextTemplate.Builder();

            builder.addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText_Price)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText_Price)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText_Price)).addText()
                    .addSpan(new TextAppearanceSpan(context, R.style.OrderDescriptionText)).addText();

            template = builder.build();
        }


        /**
         * Six add calls follow the six declared styles, so the price, the order status and the
         * payment status use the price style and the joining words stay plain.
         */
        public SpannableStringBuilder get(Price price, OrderStatus orderStatus, PaymentStatus paymentStatus) {

            template.clear();

            return template
                    .add("Заказ на общую сумму ").add(price.toLocalString())
                    .add(" " + orderStatus.toLocalString()).add(". Оплата ")
                    .add(paymentStatus.toLocalString()).add(".")
                    .build();
        }
    }
}
