/*
 * Sends a card payment to the server and shows its outcome on one status line. The screen gets its
 * PaymentRequest through setDesirableData, and onViewCreated shows an OrderSendDialog that has
 * this screen as its target fragment. In onStart the dialog picks the request class from the
 * runtime type of paymentRequest and runs it through Comm.ReqBuilder with UI handlers. Those
 * handlers write to the screen's orderStatus and then dismiss the dialog. After some successful
 * replies, fixHistory clears navigation, and the Yandex and Privat 3DS paths also open a browser
 * at the payment gateway.
 */
package ru.velrofen.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

import ru.velrofen.R;
import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.PostReq;
import ru.velrofen.comm.Privat3DSPayment;
import ru.velrofen.comm.PrivatP2PPayment;
import ru.velrofen.comm.RBKMoneyPayment;
import ru.velrofen.comm.YandexPayment;
import ru.velrofen.comm.json.CardPaymentRequest;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.PaymentRequest;
import ru.velrofen.comm.json.Privat3DSPaymentRequest;
import ru.velrofen.comm.json.PrivatP2PPaymentRequest;
import ru.velrofen.comm.json.RBKMoneyPaymentRequest;
import ru.velrofen.comm.json.YandexPaymentRequest;

/**
 * Уведомление об отправке платежа
 */
public class CardPaymentSend extends NavigableFragment {
    private static final String DEBUG_TAG = "GSA:CardPaymentSend";
    /**
     * Written only by the dialog's handlers through screen(); it is reassigned in onCreateView, so
     * after a rotation the handlers update the status line of the current view.
     */
    private TextView orderStatus;
    /**
     * Its runtime class selects the server request in OrderSendDialog.onStart; a type matching
     * none of the four known request classes sends nothing.
     */
    private PaymentRequest paymentRequest;

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.CARD_PAYMENT_SEND;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance, and with it paymentRequest, across configuration changes, so a
        // re-created view still has the request that setDesirableData gave it.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		View v = inflateView(inflater, R.layout.payment_send, container);

        // The dialog's handlers may finish after this view has been re-created, so they must reach
        // this field through screen() rather than hold an old TextView.
        orderStatus = (TextView) v.findViewById(R.id.order_send_status_title);
        Button btn = (Button) v.findViewById(R.id.order_send_continue_shopping);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueShopping();
            }
        });
        setTitle("Отправка платежа");

        return v;
    }

    @Override
    public void setDesirableData(Object s) {
        // Null or any other type throws IllegalArgumentException, so paymentRequest is only ever
        // null if this method was never called.
        if (s != null && s instanceof PaymentRequest) {
            paymentRequest = (PaymentRequest) s;
        } else {
            throw new IllegalArgumentException("CardPaymentSend expects PaymentRequest in setDesirableData");
        }
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        FragmentTransaction tr = getSherlockActivity()
                .getSupportFragmentManager().beginTransaction();

        // The dialog is committed allowing state loss, so showing it never throws even if the
        // activity has already saved its state. A dialog still sending (the screen is made anew on
        // rotation) is not added again, only pointed at this screen.
        Fragment dialog = getSherlockActivity().getSupportFragmentManager().findFragmentByTag(OrderSendDialog.TAG);
        if (dialog == null) {
            dialog = new OrderSendDialog();
            tr.add(dialog, OrderSendDialog.TAG);
            tr.commitAllowingStateLoss();
        }
        // Runs whether the dialog was just created or found by tag. The commit above is applied
        // later, so the target is set before the dialog's onStart calls screen().
        dialog.setTargetFragment(this, 0);
    }

    // диалог, запускающий посылку платежа и реагирующий на результаты
    public static class OrderSendDialog extends SendingDialog {

        /**
         * Lets onViewCreated find a dialog that survived re-creation of the screen, so a second
         * one is not added.
         */
        static final String TAG = "CardPaymentSendDialog";

        /** The send screen shown now. */
        private CardPaymentSend screen() {
            // Cast of the target fragment; every handler below depends on onViewCreated having set
            // it.
            return (CardPaymentSend) getTargetFragment();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder b = new AlertDialog.Builder(getSherlockActivity());

            // нужно это для пущей красоты диалога
            View v = getSherlockActivity().getLayoutInflater()
                    .inflate(R.layout.order_send_dialog, null);

            b.setView(v);

            return b.create();
        }

        @Override
        public void onStart() {
            super.onStart();

            final AlertDialog d = (AlertDialog) getDialog();
            if (d != null) {
                d.getButton(Dialog.BUTTON_POSITIVE);
            }
            // onStart runs each time the dialog becomes visible; the sent flag makes the same
            // dialog object start the request once only.
            if (sent) {
                return;
            }
            sent = true;

            // Shared by all four request types. FileNotFoundException shows the unable-to-connect
            // text, UnknownHostException shows the unknown-host text, and any other exception
            // shows the generic failure text. After logging, the dialog is dismissed.
            BaseReq.ExceptionHandler exceptionHandler = new BaseReq.ExceptionHandler() {
                @Override
                public void onException(Exception e) {
                    if (e instanceof FileNotFoundException) {
                        screen().orderStatus
                                .setText(R.string.card_payment_send_unable_connect);
                    } else if (e instanceof UnknownHostException) {
                        screen().orderStatus
                                .setText(R.string.card_payment_send_unknown_host);
                    } else {
                        screen().orderStatus.setText(R.string.card_payment_send_failed);
                    }
                    Log.i(DEBUG_TAG,
                            "Ошибка при отправке запроса на сервер", e);
                    dismissAllowingStateLoss();
                }
            };

            // в зависимости от класса параметров создаем соответствующий
            // запрос на сервер
            PostReq op;
            BaseReq.ProgressHandler progressHandler;
            // The order of checks picks the first matching class; Yandex is the only branch that
            // passes its own request type, while the others cast to CardPaymentRequest.
            if (screen().paymentRequest instanceof YandexPaymentRequest) {
                op = new YandexPayment((YandexPaymentRequest) screen().paymentRequest);
                // A final copy of op, because the anonymous handler cannot capture the non-final
                // local variable.
                final PostReq request = op;
                progressHandler = new BaseReq.ProgressHandler() {
                    @Override
                    public void onUpdate(int percents) {
                        // пока что обновлять пустой диалог не нужно
                    }

                    @Override
                    public void onFinish() {
                        // отправка платежа завершилась
                        if (request.getReplyStatus() == OpStatusEnum.OK) {
                            // Success path: set the text, clear history and the basket, then open
                            // the gateway page. A gateway URL "U" with params "P" opens "U/P".
                            screen().orderStatus.setText(R.string.card_payment_send_success);
                            screen().fixHistory();

                            YandexPayment payment = (YandexPayment) request;
                            Intent browserIntent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(payment
                                            .getGatewayUrl()
                                            + "/"
                                            + payment.getGatewayParams()));
                            startActivity(browserIntent);
                        } else {
                            // Failure text is the generic message plus a newline and the server's
                            // human-readable status. A status "declined" gives the failed text,
                            // then "\ndeclined"; an empty status leaves only the failed text.
                            String status = request
                                    .getHumanReplyStatus();
                            String error = getString(R.string.card_payment_send_failed)
                                    + (status.isEmpty() ? "" : ("\n" + status));
                            screen().orderStatus.setText(error);
                        }

                        // Dismissed in both outcomes, so the status text stays visible on the
                        // screen behind it.
                        dismissAllowingStateLoss();
                    }
                };
            } else if (screen().paymentRequest instanceof Privat3DSPaymentRequest) {
                // Follows the same flow as the Yandex branch: check the reply, clear history on OK
                // and open the gateway page built from URL, "/" and params.
                op = new Privat3DSPayment((CardPaymentRequest) screen().paymentRequest);
                final PostReq request = op;
                progressHandler = new BaseReq.ProgressHandler() {
                    @Override
                    public void onUpdate(int percents) {
                        // пока что обновлять пустой диалог не нужно
                    }

                    @Override
                    public void onFinish() {
                        // отправка платежа завершилась
                        if (request.getReplyStatus() == OpStatusEnum.OK) {
                            screen().orderStatus.setText(R.string.card_payment_send_success);
                            screen().fixHistory();

                            Privat3DSPayment payment = (Privat3DSPayment) request;
                            Intent browserIntent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(payment
                                            .getGatewayUrl()
                                            + "/"
                                            + payment.getGatewayParams()));
                            startActivity(browserIntent);
                        } else {
                            String status = request
                                    .getHumanReplyStatus();
                            String error = getString(R.string.card_payment_send_failed)
                                    + (status.isEmpty() ? "" : ("\n" + status));
                            screen().orderStatus.setText(error);
                        }

                        dismissAllowingStateLoss();
                    }
                };
            } else if (screen().paymentRequest instanceof RBKMoneyPaymentRequest) {
                // The reply status is never checked here; on finishing it always shows the
                // unknown-delivery text, and it neither clears history nor opens a page.
                op = new RBKMoneyPayment((CardPaymentRequest) screen().paymentRequest);
                progressHandler = new BaseReq.ProgressHandler() {
                    @Override
                    public void onUpdate(int percents) {
                        // пока что обновлять пустой диалог не нужно
                    }

                    @Override
                    public void onFinish() {
                        // отправка платежа завершилась
                        screen().orderStatus.setText(R.string.card_payment_send_unknown_delivery);

                        dismissAllowingStateLoss();
                    }
                };
            } else if (screen().paymentRequest instanceof PrivatP2PPaymentRequest) {
                // On OK it shows the payment-success text and clears history but opens no browser;
                // otherwise it builds the same failure text as the other branches.
                op = new PrivatP2PPayment((CardPaymentRequest) screen().paymentRequest);
                final PostReq request = op;
                progressHandler = new BaseReq.ProgressHandler() {
                    @Override
                    public void onUpdate(int percents) {
                        // пока что обновлять пустой диалог не нужно
                    }

                    @Override
                    public void onFinish() {
                        // отправка платежа завершилась
                        if (request.getReplyStatus() == OpStatusEnum.OK) {
                            screen().orderStatus.setText(R.string.card_payment_send_payment_success);
                            screen().fixHistory();
                        } else {
                            String status = request
                                    .getHumanReplyStatus();
                            String error = getString(R.string.card_payment_send_failed)
                                    + (status.isEmpty() ? "" : ("\n" + status));
                            screen().orderStatus.setText(error);
                        }

                        dismissAllowingStateLoss();
                    }
                };
            } else {
                // Both stay null, so the check below skips execute and no request goes to the
                // server.
                op = null;
                progressHandler = null;

                screen().orderStatus.setText(R.string.card_payment_send_unknown_delivery);
                Log.w(DEBUG_TAG,
                        "Wrong arguments passed to createPostRequest");
                dismiss();
            }

            if (progressHandler != null) {
                // The exception handler and progress handler are set as UI handlers, so their text
                // updates and dismissal run through the UI-handler path that Comm.ReqBuilder
                // provides.
                Comm.ReqBuilder.setRequest(op)
                        .setUIExceptionHandler(exceptionHandler)
                        .setUIProgressHandler(progressHandler).execute();
            }
        }
    }

    // вернуться в каталог
    private void continueShopping() {
        // The button that calls this is on the send screen, so it works both while the dialog is
        // up and after the dialog is dismissed.
        getNavigator().toChapter(FF.FRAGMENTS.CATALOGUE);
    }

    // очищает историю навигации и корзину
    private void fixHistory() {
        // Called only from the dialog's success paths for the Yandex, Privat 3DS and P2P requests,
        // so a failed or unknown payment keeps the history and the basket.
        getNavigator().clearHistory();
        emptyChapter(true); // корзина чистится здесь
    }

}
