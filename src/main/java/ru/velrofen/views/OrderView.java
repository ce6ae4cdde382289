/*
 * Row that shows one order. setOrder stores the OrderInfo and fills in the title, content and
 * status text, choosing the icon and text colour by status.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.velrofen.R;
import ru.velrofen.comm.json.OrderInfo;
import ru.velrofen.comm.json.OrderStatus;

public class OrderView extends CompatibleLinearLayout {

    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:OrderView";

    private final CompatibleImageView state_img;
    private final TextView title;
    private final TextView content;
    private final TextView state_text;

    /**
     * Null until setOrder is called; until then getOrderId reports 0.
     */
    private OrderInfo mOrder;

    public OrderView(Context context) {
        this(context, null);
    }

    public OrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);

        inflateView(R.layout.order_view);

        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        state_text = (TextView)findViewById(R.id.state_text);
        state_img = (CompatibleImageView)findViewById(R.id.state_img);
    }

    public void setOrder(OrderInfo orderInfo) {
        mOrder = orderInfo;
        changeViewContent();
    }

    public int getOrderId() {
        // The order id is narrowed to an int with intValue.
        return (mOrder != null) ? mOrder.id.intValue() : 0;
    }

    private void changeViewContent() {

        // Failed and shop-rejected orders get a delete icon and grey text. Done orders get a check
        // icon and grey text. Every other status gets a processing icon and the border colour.
        if (mOrder.orderStatus == OrderStatus.FAILED || mOrder.orderStatus == OrderStatus.SHOP_REJECTED)
        {
            state_img.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_delete));
            state_text.setTextColor(getResources().getColor(R.color.MediumGrey));
            content.setTextColor(getResources().getColor(R.color.MediumGrey));
        }
        else if (mOrder.orderStatus == OrderStatus.DONE)
        {
            state_img.setImageDrawable(getResources().getDrawable(R.drawable.accept));
            state_text.setTextColor(getResources().getColor(R.color.MediumGrey));
            content.setTextColor(getResources().getColor(R.color.MediumGrey));
        }
        else {
            state_img.setImageDrawable(getResources().getDrawable(R.drawable.processing));
            state_text.setTextColor(getResources().getColor(R.color.borderColor));
            content.setTextColor(getResources().getColor(R.color.borderColor));
        }

        // The status label comes from the status itself, so only the icon and colours depend on
        // the branch above.
        state_text.setText(mOrder.orderStatus.toLocalString());
        title.setText(mOrder.getTitle());
        content.setText(mOrder.getContent());
    }
}
