package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.velrofen.fragments.FF;

/**
 * Job 7: checkout from the basket's buy button: name, phone and e-mail, courier class, two new
 * addresses (the second chosen), card payment and a comment; the confirmation; the sending, whose
 * order number is the one the backend gave the order it holds, sent once though the user leaves the
 * app, comes back and turns the phone while it goes; then a second order in the same run (pickup,
 * cash) with its own items, whose answer comes while the user is away.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest extends CheckoutDriver {
	@Test
	public void orderReachesBackend() {
		launch();
		openCategory("Аксессуары", "Шапка вязаная");
		buy("Шапка вязаная");
		buy("Перчатки флисовые");
		openChapter(FF.FRAGMENTS.BASKET);
		clickText("Оформить заказ");
		expandAll();
		fill("Иван", "+79123456789", "ivan@example.com");
		addAddress("Москва", "Ленина", "1", "5");
		addAddress("Казань", "Баумана", "7", "12");
		radio("Срочный курьер");
		radio("Казань, Баумана 7, 12");
		radio("Банковская карта");
		type((EditText) content().findViewById(R.id.order_comments), "Позвонить заранее");
		clickText("Продолжить");

		List<String> shown = AppDriver.texts(content());
		assertTrue(shown.toString(), shown.contains("Шапка вязаная") && shown.contains("Перчатки флисовые"));
		String footer = ((TextView) content().findViewById(R.id.footerText)).getText().toString();
		assertTrue(footer, footer.contains("Срочный курьер") && footer.contains("Казань, Баумана 7, 12")
				&& footer.contains("Банковская карта") && footer.contains("Позвонить заранее"));
		// the progress line is drawn again after it is detached and attached at the same size
		View line = content().findViewById(R.id.progress_line);
		ViewGroup bar = (ViewGroup) line.getParent();
		bar.removeView(line);
		bar.addView(line);
		// Idling lets the reattached line be laid out before it is drawn.
		idle();
		// Bitmap.createBitmap throws on a zero width or height, so the line must have kept its
		// size through the reattach.
		line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
		// The confirmation, the pause, stop, restart, rotation and dialog check all run while this
		// thread holds the backend's lock, so the sending is still open through all of them.
		synchronized (backend) { // the backend answers once the user has left, come back and turned the phone
			clickText("Подтвердить заказ");
			controller.pause().stop();
			controller.restart().resume();
			rotate();
			// If the answer had come first, the dialog would already be gone here.
			assertTrue("the sending dialog stays", ShadowDialog.getLatestDialog().isShowing());
		}
		waitFor("the order number", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView number = (TextView) content().findViewById(R.id.order_send_number);
				return number != null && number.getText().length() > 0;
			}
		});
		String number = ((TextView) content().findViewById(R.id.order_send_number)).getText().toString();
		assertTrue(AppDriver.texts(content()).contains("Заказ отправлен"));

		List<JsonNode> orders = backend.orders();
		// Exactly one order: leaving, coming back and turning the phone must not send the
		// confirmation again.
		assertEquals(1, orders.size());
		JsonNode order = orders.get(0);
		// The number on screen must be the OID the backend stored, not one made on the phone.
		assertEquals(order.get("OID").asText(), number);
		JsonNode resolved = order.get("ResolvedOrder");
		assertEquals("Иван", resolved.get("FirstName").asText());
		// The phone was typed as "+79123456789" and must reach the backend as the number
		// 79123456789, without the plus.
		assertEquals(79123456789L, resolved.get("Phone").asLong());
		assertEquals("ivan@example.com", resolved.get("Email").asText());
		assertEquals("Позвонить заранее", resolved.get("Comment").asText());
		List<String> items = new ArrayList<String>();
		for (JsonNode item : resolved.get("ItemInfo"))
			items.add(item.get("IID") + "x" + item.get("Amount"));
		// Entries are "IIDxAmount", for example 109x1 for the hat. They are sorted so the order
		// ItemInfo comes in does not matter.
		Collections.sort(items);
		assertEquals("[109x1, 111x1]", items.toString());
		// The test expects ID 2 for "Срочный курьер".
		assertEquals(2, resolved.get("DeliveryInfo").get("DeliveryMethod").get("ID").asInt());
		// The second address added is the one chosen, so its city and street must be sent rather
		// than the first's.
		assertEquals("Казань", resolved.get("DeliveryInfo").get("UserAddress").get("City").asText());
		assertEquals("Баумана", resolved.get("DeliveryInfo").get("UserAddress").get("Street").asText());
		assertEquals("CardPayment", resolved.get("PaymentInfo").get("PaymentMethod").get("Type").asText());

		// a second order in the same run: its own items, pickup and cash
		clickText("Продолжить покупки");
		waitShown("Рюкзак туристический");
		buy("Рюкзак туристический");
		openChapter(FF.FRAGMENTS.BASKET);
		clickText("Оформить заказ");
		expandAll();
		type((EditText) content().findViewById(R.id.personal_email), "ivan@example.com"); // name and phone are kept
		radio("Самовывоз");
		expandAll();
		radio("Наличные");
		clickText("Продолжить");
		shown = AppDriver.texts(content());
		// The new basket holds only the backpack; the first order's items must be gone after it
		// was sent.
		assertTrue(shown.toString(), shown.contains("Рюкзак туристический") && !shown.contains("Шапка вязаная"));
		synchronized (backend) { // the answer comes while the user is away
			clickText("Подтвердить заказ");
			controller.pause().stop();
		}
		// This waits with the activity stopped, so the answer must reach the view without a
		// resume.
		waitFor("the second order", () -> texts().contains("Заказ отправлен"));
		controller.restart().resume();
		idle();
		// The second order follows the first in the backend's list, hence get(1) below.
		assertEquals(2, backend.orders().size());
		resolved = backend.orders().get(1).get("ResolvedOrder");
		assertEquals(1, resolved.get("ItemInfo").size());
		assertEquals(110, resolved.get("ItemInfo").get(0).get("IID").asInt());
		// ID 3 is pickup, as in PICKUP in OrderTestBase.
		assertEquals(3, resolved.get("DeliveryInfo").get("DeliveryMethod").get("ID").asInt());
		assertEquals("CashPayment", resolved.get("PaymentInfo").get("PaymentMethod").get("Type").asText());
	}
}
