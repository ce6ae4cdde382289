package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import ru.velrofen.data.Informer;
import ru.velrofen.fragments.CardPayment;

/**
 * Job 8: paying an order by card from its details: CVV, the add-card dialog, the saved card, the
 * result shown, and the payment made once though the user leaves the app, comes back and turns the
 * phone while it goes; a 3-D Secure payment opens the gateway page.
 */
public class CardPaymentTest extends OrderTestBase {
	@Test
	public void paysByCard() throws Exception {
		launch();
		// Paid by card ("CardPayment"), with pickup.
		int oid = placeOrder(BOOTS, 1890, PICKUP, "CardPayment");
		openOrder(oid);
		clickText("Оплатить");

		// The CVV is checked first: empty, then not three digits.
		EditText cvv = (EditText) content().findViewById(R.id.cardCVV);
		// The first press has an empty CVV.
		pay();
		assertEquals("Введите код подтверждения", String.valueOf(cvv.getError()));
		cvv.setText("12");
		pay();
		assertEquals("Код содержит 3 цифры", String.valueOf(cvv.getError()));

		// With no saved card, a good CVV opens the add-card dialog; it keeps an incomplete card.
		cvv.setText("123");
		pay();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		field(dialog, R.id.address).setText("Тверская, 1");
		// Twelve digits is not a full card number, so the dialog stays open with an error.
		field(dialog, R.id.cardNumber).setText("411111111111");
		add(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Введите номер карты", String.valueOf(field(dialog, R.id.cardNumber).getError()));
		fillCard(dialog, "4111111111111111");
		// Once added, the card is shown on the payment screen.
		assertTrue(AppDriver.texts(content()).contains("4111111111111111"));

		// The stand-in declines the card; back is pressed while it goes, the answer comes while the
		// user is away.
		synchronized (backend) {
			pay();
			// Back closes the progress dialog but does not cancel the payment.
			ShadowDialog.getLatestDialog().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			// The screen is paused and stopped before the answer arrives.
			controller.pause().stop();
		}
		waitForStatus("Не удалось провести оплату");
		// Coming back must show the result reached while away.
		controller.restart().resume();
		assertEquals("InsufficientFunds", backendOrder(oid).get("PaymentStatus").asText());

		// Back at the order, paying again with the saved card goes through.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		clickText("Оплатить");
		((EditText) content().findViewById(R.id.cardCVV)).setText("123");
		// The second attempt is accepted by the backend.
		backend.setPaymentsSucceed(true);
		synchronized (backend) { // the answer comes once the user has left, come back and turned the phone
			pay();
			controller.pause().stop();
			controller.restart().resume();
			// Turning the phone inside the block makes the answer reach the recreated screen.
			rotate();
		}
		waitForStatus("Оплата прошла успешно");
		// Extra time lets a repeated payment request arrive and be answered; the status must still
		// read success.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("paid once (a second payment is refused)", "Оплата прошла успешно", status().getText().toString());
		assertEquals("Received", backendOrder(oid).get("PaymentStatus").asText());

		// A 3-D Secure payment with the saved card opens the reply's GatewayURL + "/" +
		// GatewayParams in the browser; the payment waits there.
		clickText("Продолжить покупки");
		// CardPayment screens that were closed must have dropped their listeners on the card
		// store.
		assertEquals("listeners left by the closed screens", 0,
				AppDriver.listenersOf(Informer.getInstance().storableCreditCards(), CardPayment.class));
		// A new order, so the paid order's status does not mix in.
		int secure = placeOrder(BOOTS, 1890, PICKUP, "Privat3DSPayment");
		openOrder(secure);
		clickText("Оплатить");
		((EditText) content().findViewById(R.id.cardCVV)).setText("321");
		pay();
		Intent browser = waitForStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser opens an address under GATEWAY.
		assertTrue(browser.getDataString(), browser.getDataString().startsWith(GATEWAY));
		// The order and the backend both stay unpaid; the payment goes on in the browser.
		assertEquals("Заказ оформлен", status().getText().toString());
		assertEquals("Pending", backendOrder(secure).get("PaymentStatus").asText());
	}

	private void pay() {
		// Runs only what is already posted; answers from the backend need a wait.
		content().findViewById(R.id.payButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText field(AlertDialog dialog, int id) {
		return (EditText) dialog.findViewById(id);
	}

	private void add(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the add-card dialog and adds the card. */
	private void fillCard(AlertDialog dialog, String number) {
		field(dialog, R.id.cardNumber).setText(number);
		field(dialog, R.id.cardExpire).setText("12/28");
		field(dialog, R.id.cardOwner).setText("ANNA IVANOVA");
		field(dialog, R.id.index).setText("101000");
		field(dialog, R.id.city).setText("Москва");
		field(dialog, R.id.address).setText("Тверская, 1");
		add(dialog);
	}

	private TextView status() {
		return (TextView) content().findViewById(R.id.order_send_status_title);
	}

	private void waitForStatus(final String text) {
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The status view exists only once the result is shown; startsWith allows text
				// that follows the status.
				return status() != null && status().getText().toString().startsWith(text);
			}
		});
	}
}
