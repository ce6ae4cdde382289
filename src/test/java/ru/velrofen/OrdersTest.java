package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;

import java.net.URL;
import java.util.Scanner;

import ru.velrofen.comm.AllOrdersGet;
import ru.velrofen.comm.json.OrderInfo;
import ru.velrofen.comm.json.OrderStatus;
import ru.velrofen.data.Informer;
import ru.velrofen.views.OrderView;

/**
 * Job 11: orders in the personal area, their statuses and details, paying from there. Orders are
 * placed through the app's own request path (user info, then the order, as OrderSend sends them);
 * the order list request reads them all.
 */
public class OrdersTest extends OrderTestBase {
	@Test
	public void listsOrdersAndPaysFromDetails() throws Exception {
		launch();
		// The wallet order goes by post, and its payment opens the gateway page below.
		int wallet = placeOrder(BAG, 4840, POST, "YandexPayment");
		int cash = placeOrder(HAT, 390, PICKUP, "CashPayment");
		AllOrdersGet all = new AllOrdersGet();
		send(all);
		// The order list request must read both placed orders.
		assertEquals(2, all.getOrders().size());

		openOrders(wallet, cash);
		OrderView walletRow = orderRow(wallet);
		assertTrue(AppDriver.texts(walletRow).toString(), AppDriver.texts(walletRow).contains("создан"));
		// The trailing space matches the row's text as it is shown.
		assertTrue(AppDriver.texts(orderRow(cash)).contains("Шапка вязаная "));
		// a failed order does not carry the done mark
		OrderInfo info = Informer.getInstance().storableOrders().getByID(cash);
		// Only the local object changes and the row is redrawn from it. CREATED is restored below
		// so later steps see the order as created.
		info.orderStatus = OrderStatus.FAILED;
		orderRow(cash).setOrder(info);
		ImageView mark = (ImageView) orderRow(cash).findViewById(R.id.state_img);
		// The drawable is compared by the resource it was created from.
		assertNotEquals(R.drawable.accept, shadowOf(mark.getDrawable()).getCreatedFromResId());
		info.orderStatus = OrderStatus.CREATED;
		orderRow(cash).setOrder(info);

		walletRow.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String shown = AppDriver.texts(content()).toString();
		assertTrue(shown, shown.contains("Рюкзак туристический") && shown.contains("Оплата ожидается."));
		clickText("Оплатить");

		// The wallet payment goes straight to the gateway page: GatewayURL + "/" + GatewayParams.
		Intent browser = waitForStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		String page = browser.getDataString();
		// GatewayParams must follow the gateway URL, so the page is longer than the prefix.
		assertTrue(page, page.startsWith(GATEWAY) && page.length() > GATEWAY.length());
		// The "\\A" delimiter makes Scanner read the whole page; it must name the order as "T-"
		// plus its id.
		assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("T-" + wallet));
		// Opening the page leaves the backend's payment status at Pending.
		assertEquals("Pending", backendOrder(wallet).get("PaymentStatus").asText());

		// A cash order offers no payment.
		clickText("Продолжить покупки");
		openOrder(cash);
		shown = AppDriver.texts(content()).toString();
		assertTrue(shown, shown.contains("Оплата не требуется.") && shown.contains("Наличные\n"));
		assertTrue(shown, AppDriver.findText(content(), "Оплатить") == null);
	}
}
