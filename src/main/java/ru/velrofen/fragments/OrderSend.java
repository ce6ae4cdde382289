/*
 * Shows the last checkout step and sends the order. onCreateView inflates the order-sent layout,
 * sets the progress view to step 3 and keeps the status, order number, title and pay button views
 * in fields. onViewCreated attaches an OrderSendDialog, which posts the stored user info and then
 * the pending order, and writes each outcome into those fields through its target fragment. The
 * screen's views must therefore exist before any reply arrives. On success the basket is cleared,
 * the pending order is marked published under the server's id, the navigation history is reset and
 * a pay button may be offered. "Continue shopping" goes to the catalogue.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

import ru.velrofen.R;
import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.OrderRequestPost;
import ru.velrofen.comm.UserInfoPost;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.PaymentEnum;
import ru.velrofen.comm.json.Price;
import ru.velrofen.comm.json.YandexPaymentRequest;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.views.OrderCreationProgress;

public class OrderSend extends NavigableFragment {

    private static final String DEBUG_TAG = "GSA:OrderSend";

    /**
     * Создание фрагмента отправки заказа
     ***/
    public static OrderSend newInstance() {
        OrderSend frg = new OrderSend();
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance keeps its field values across activity re-creation, but onCreateView
        // still runs again and reassigns every view field to the new views.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private TextView orderNumber;
    private TextView orderNumberTitle;
    private TextView orderStatus;
    private Button payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        ((BasketData.Owner) getActivity()).getBasket();

        View v = inflateView(inflater, R.layout.order_send, container);

        orderNumber = (TextView) v.findViewById(R.id.order_send_number);

        orderNumberTitle = (TextView) v.findViewById(R.id.order_send_number_title);

        orderStatus = (TextView) v.findViewById(R.id.order_send_status_title);

        OrderCreationProgress progress = (OrderCreationProgress) v.findViewById(R.id.orderCreationProgress);
        progress.setStep(3);
        /*Обработка нажатия кнопки "Продолжить покупку"*/
        Button btn = (Button) v.findViewById(R.id.order_send_continue_shopping);
        // The pay button is left as the layout defines it until showPayButtonIfShould makes it
        // visible after the order is accepted.
        payButton = (Button) v.findViewById(R.id.payButton);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                continueShopping();
            }
        });

        setTitle("Отправка заказа");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is added from onViewCreated so that the status fields it writes to already
        // exist; commitAllowingStateLoss lets this run even if the state was already saved, at the
        // risk of the add being lost on restore. A dialog still sending (the screen is made anew
        // on rotation) is not added again, only pointed at this screen.
        Fragment dialog = getSherlockActivity().getSupportFragmentManager().findFragmentByTag(OrderSendDialog.TAG);
        if (dialog == null) {
            dialog = new OrderSendDialog();
            FragmentTransaction tr = getSherlockActivity().getSupportFragmentManager().beginTransaction();
            tr.add(dialog, OrderSendDialog.TAG);
            tr.commitAllowingStateLoss();
        }
        // screen() in the dialog reads this target, so every status the dialog writes lands in the
        // views of whichever OrderSend last reached onViewCreated.
        dialog.setTargetFragment(this, 0);
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.ORDER_SEND;
    }

    /***
     * Запускает диалог оповещающий о процессе отправке заказа
     */
    public static class OrderSendDialog extends SendingDialog {

        /**
         * The fragment manager looks the dialog up by this tag, which is how onViewCreated finds a
         * dialog that is still running.
         */
        static final String TAG = "OrderSendDialog";

        /** The send screen shown now. */
        private OrderSend screen() {
            // The cast holds because onViewCreated is the only place that sets the target, and it
            // always passes an OrderSend; before that call this returns null.
            return (OrderSend) getTargetFragment();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The builder gets only the custom progress layout and no buttons, so the dialog
            // closes only through the dismiss calls in the request callbacks.
            AlertDialog.Builder b = new AlertDialog.Builder(getSherlockActivity());
            View v = getSherlockActivity().getLayoutInflater()
                    .inflate(R.layout.order_send_dialog, null);
            b.setView(v);

            return b.create();
        }

        @Override
        public void onStart() {
            super.onStart();
            AlertDialog d = (AlertDialog) getDialog();
            if (d != null) {
                d.getButton(Dialog.BUTTON_POSITIVE);
            }
            // The sent flag is set before any request goes out, so a later onStart of the same
            // dialog, for example after it returns to the foreground, does not post the user info
            // or the order a second time.
            if (sent) {
                return;
            }
            sent = true;

            // The order is built from whatever pending order the Informer holds when onStart first
            // runs; later changes to it are not sent.
            final OrderRequestPost op = new OrderRequestPost(Informer.getInstance().pendingOrder());
            // One handler serves both requests, so a network failure in either one ends the same
            // way. FileNotFoundException maps to "unable to connect", UnknownHostException to
            // "unknown host", and any other exception to the generic failure text. In each case
            // the order number and its title are hidden, the exception is logged and the dialog
            // closes.
            final BaseReq.ExceptionHandler exceptionHandler = new BaseReq.ExceptionHandler() {
                @Override
                public void onException(Exception e) {
                    if (e instanceof FileNotFoundException) {
                        screen().orderStatus.setText(R.string.order_send_unable_connect);
                    } else if (e instanceof UnknownHostException) {
                        screen().orderStatus.setText(R.string.order_send_unknown_host);
                    } else {
                        screen().orderStatus.setText(R.string.order_send_failed);
                    }
                    screen().orderNumber.setVisibility(View.GONE);
                    screen().orderNumberTitle.setVisibility(View.GONE);
                    Log.i(DEBUG_TAG, "Ошибка при отправке запроса на сервер", e);

                    // dismissAllowingStateLoss lets the dialog close even when the reply arrives
                    // after the activity has saved its state.
                    OrderSendDialog.this.dismissAllowingStateLoss();
                }
            };
            // The user info is also captured at this moment.
            final UserInfoPost userInfoPost = new UserInfoPost(Informer.getInstance().userInfo());
            // The user info is posted first, and the order goes out only from its finish callback
            // when the reply is OK; any other status is shown as the failure and closes the dialog.
            Comm.ReqBuilder.setRequest(userInfoPost).setUIProgressHandler(new BaseReq.ProgressHandler() {
                @Override
                public void onUpdate(int percents) {
                }

                @Override
                public void onFinish() {
                    if (userInfoPost.getReplyStatus() == OpStatusEnum.OK) {
                        Comm.ReqBuilder.setRequest(op).setUIExceptionHandler(exceptionHandler).setUIProgressHandler(
                                new BaseReq.ProgressHandler() {
                                    @Override
                                    public void onUpdate(int percents) {
                                    }

                                    @Override
                                    public void onFinish() {

                                        // On OK the status text, the title and the number are
                                        // filled in. The number view only gets new text, so
                                        // whether it shows depends on the layout.
                                        if (op.getReplyStatus() == OpStatusEnum.OK) {
                                            // Передача обратно номера заказа, кнопка
                                            // продолжить покупку возвращает на экран каталога
                                            screen().orderStatus
                                                    .setText(R.string.order_send_success);
                                            screen().orderNumberTitle.setVisibility(View.VISIBLE);
                                            screen().orderNumber.setText(String.valueOf(op
                                                    .getOrderId()));

                                            // The order id, price and payment type come from the
                                            // request that was actually sent, so the pay button
                                            // charges exactly what the server accepted.
                                            screen().showPayButtonIfShould(op.getOrderId(), op.orderRequest.paymentInfo.price.clone(), op.orderRequest.paymentInfo.paymentType);

                                            // The Informer is told the server-side id so it can
                                            // record the pending order as published.
                                            Informer.getInstance().pendingOrderPublished(
                                                    op.getOrderId());

                                            // getActivity() is null when the dialog is no longer
                                            // attached as the reply arrives; in that case the
                                            // basket is not cleared here.
                                            BasketData.Owner activity = (BasketData.Owner) getActivity();
                                            if (activity != null) {
                                                activity.getBasket().clear();
                                            }

                                            /*at this stage the order is sent. */
                                            screen().fixHistory();
                                        } else {
                                            // The message is the format string filled with the
                                            // reply status and the server's error text; the number
                                            // and title keep their current state.
                                            screen().orderStatus.setText(String.format(getString(R.string.order_send_failed_with_error), op.getReplyStatus(), op.getReplyError()));
                                        }
                                        // The dialog closes after both outcomes of the order
                                        // request. A network exception closes it through the
                                        // shared handler instead.
                                        OrderSendDialog.this.dismissAllowingStateLoss();
                                    }
                                }).execute();
                    } else {
                        screen().orderStatus.setText(String.format(getString(R.string.order_send_failed_with_error), userInfoPost.getReplyStatus(), userInfoPost.getReplyError()));
                        OrderSendDialog.this.dismissAllowingStateLoss();
                    }
                }
            }).setUIExceptionHandler(exceptionHandler).execute();
        }
    }

    private void continueShopping() {
        getNavigator().toChapter(FF.FRAGMENTS.CATALOGUE);
    }

    /**
     * Runs only after the server has accepted the order. It clears the navigator's history and
     * calls emptyChapter(true) on the current chapter.
     */
    private void fixHistory() {
        getNavigator().clearHistory();
        emptyChapter(true);
    }

    /**
     * YANDEX is checked first and opens CARD_PAYMENT_SEND with a Yandex request built from the
     * shop's mobile URL, passing ORDER_DESCRIPTION to show(). Any other type for which
     * couldPayOnline() is true opens CARD_PAYMENT with the amount, order id and type. For any
     * other type the button is not touched. The listeners capture orderId, price and paymentType,
     * so later clicks use the values of this order.
     */
    private void showPayButtonIfShould(final int orderId, final Price price, final PaymentEnum paymentType) {
        if (paymentType == PaymentEnum.YANDEX) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YandexPaymentRequest pr = new YandexPaymentRequest(Informer.getInstance().shopInfo().getMobileUrl());
                    pr.oid = orderId;
                    // The amount is narrowed to float, so a price.value of 1500.0 becomes 1500.0f.
                    pr.amount = (float) price.value;
                    getNavigator().show(FF.FRAGMENTS.CARD_PAYMENT_SEND, pr, false, FF.FRAGMENTS.ORDER_DESCRIPTION);
                }
            });
        } else if (paymentType.couldPayOnline()) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigator().show(FF.FRAGMENTS.CARD_PAYMENT, new CardPayment.NavigationData((float) price.value, orderId, paymentType));
                }
            });
        }
    }

}
