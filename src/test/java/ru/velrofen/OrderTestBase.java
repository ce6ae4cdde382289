package ru.velrofen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.concurrent.Callable;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.OrderRequestPost;
import ru.velrofen.comm.UserInfoPost;
import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.OrderRequest;
import ru.velrofen.comm.json.UserInfo;
import ru.velrofen.data.Informer;
import ru.velrofen.fragments.FF;
import ru.velrofen.views.OrderView;

/**
 * Base of the order and payment tests: places orders through the app's own request path and opens
 * them in the personal area.
 */
public abstract class OrderTestBase extends ShopAppTest {
	static final String BAG = "{\"IID\":110,\"Name\":\"Рюкзак туристический\",\"Amount\":1,\"Price\":4590.0,\"Curr\":\"RUB\"}";
	static final String HAT = "{\"IID\":109,\"Name\":\"Шапка вязаная\",\"Amount\":1,\"Price\":390.0,\"Curr\":\"RUB\"}";
	static final String BOOTS = "{\"IID\":103,\"Name\":\"Сапоги резиновые\",\"Amount\":1,\"Price\":1890.0,\"Curr\":\"RUB\"}";
	static final String PICKUP = "{\"DeliveryMethodID\":3}";
	/**
	 * UserAddressID 7 must match the address ID in the user info placeOrder posts first.
	 */
	static final String POST = "{\"DeliveryMethodID\":4,\"UserAddressID\":7}";
	/**
	 * Built on the stub backend's port; payment pages must start with this prefix.
	 */
	static final String GATEWAY = "http://127.0.0.1:" + stubs.ShopBackend.PORT + "/gateway/";

	/** Opens the Personality chapter and unfolds its orders group once it holds these orders. */
	protected void openOrders(final int... oids) {
		openChapter(FF.FRAGMENTS.PERSONALITY);
		waitFor("the orders", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Every given id must be in the Informer's order store. With no ids this returns
				// true at once.
				for (int oid : oids)
					if (Informer.getInstance().storableOrders().getByID(oid) == null)
						return false;
				return true;
			}
		});
		// The small screen shows the orders once the account group is folded.
		ExpandableListView groups = (ExpandableListView) content().findViewById(R.id.personaliltyList);
		// Group 0 is the account and group 3 the orders. clickText toggles a group, so each is
		// clicked only when it is in the wrong state.
		if (groups.isGroupExpanded(0))
			clickText("Учётная запись");
		if (!groups.isGroupExpanded(3))
			clickText("Заказы");
	}

	/** Opens the order's details from its row in the personal area. */
	protected void openOrder(int oid) {
		openOrders(oid);
		orderRow(oid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown row of the order with this id. */
	protected OrderView orderRow(int oid) {
		// Only rows currently laid out are searched; a row scrolled out of view is reported as
		// missing.
		ListView list = (ListView) content().findViewById(R.id.personaliltyList);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof OrderView && ((OrderView) row).getOrderId() == oid)
				return (OrderView) row;
		}
		throw new AssertionError("no row of order " + oid);
	}

	protected Intent waitForStartedActivity() {
		// A one-slot array, because the anonymous class can only read effectively final locals.
		final Intent[] started = new Intent[1];
		waitFor("an activity started", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity consumes the intent it returns, so it must be kept here.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	static JsonNode backendOrder(int oid) {
		for (JsonNode o : backend.orders())
			if (o.get("OID").asInt() == oid)
				return o;
		throw new AssertionError("the backend has no order " + oid);
	}

	/**
	 * Places the item row as OrderSend does once checkout is confirmed: posts the user info
	 * (with the address id 7 the post delivery names), then the order. Returns the order's id.
	 */
	protected int placeOrder(String item, double sum, String delivery, String payment) throws Exception {
		// The posts below are made only once the "gsa" cookie is in the default CookieManager.
		waitFor("the session cookie", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The default CookieHandler is assumed to be a CookieManager; any other handler
				// fails this cast.
				for (HttpCookie c : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies())
					if (c.getName().equals("gsa"))
						return true;
				return false;
			}
		});
		UserInfo info = Jackson.mapper.readValue("{\"FirstName\":\"Анна\",\"Email\":\"anna@mail.example\","
				+ "\"Phone\":79123456789,\"UserAddresses\":[{\"ID\":7,\"ZipCode\":\"101000\",\"City\":\"Москва\","
				+ "\"Street\":\"Тверская\",\"House\":\"1\"}],\"UserAccounts\":[]}", UserInfo.class);
		// The user info goes first so that address 7 exists when a POST order names it.
		send(new UserInfoPost(info));
		OrderRequestPost post = new OrderRequestPost(Jackson.mapper.readValue("{\"FirstName\":\"Анна\","
				+ "\"Email\":\"anna@mail.example\",\"Phone\":79123456789,\"ItemInfo\":[" + item + "],\"DeliveryInfo\":"
				+ delivery + ",\"PaymentInfo\":{\"PaymentType\":\"" + payment + "\",\"NeedChange\":false,\"Sum\":"
				+ sum + ",\"Curr\":\"RUB\"}}", OrderRequest.class));
		send(post);
		// The id is read only after send has waited for the reply.
		return post.getOrderId();
	}

	protected void send(final BaseReq req) {
		final boolean[] done = new boolean[1];
		Comm.ReqBuilder.setRequest(req).setUIProgressHandler(new BaseReq.ProgressHandler() {
			@Override
			public void onUpdate(int percents) {
			}

			@Override
			public void onFinish() {
				// onFinish sets the flag and waitFor polls it; onUpdate is ignored.
				done[0] = true;
			}
		}).execute();
		waitFor("the reply to " + req.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
		// Every send must end with OK; otherwise the message is the human-readable status.
		assertEquals(req.getHumanReplyStatus(), OpStatusEnum.OK, req.getReplyStatus());
	}
}
