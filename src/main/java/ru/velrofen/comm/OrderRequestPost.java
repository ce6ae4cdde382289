/*
 * Posts a new order, serialized as the body's Order property, and reads the order number back from
 * the reply's OID field. getOrderId returns it, or 0 before a reply has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import ru.velrofen.comm.json.OrderRequest;

final public class OrderRequestPost extends PostReq
{
	protected final String CREATE_API = getBaseUrl() + "order/Orders/Create/";

	@JsonProperty("Order")
	public OrderRequest orderRequest;
	
	private OrderIdHandler mOrderIdHandler;
	
	private class OrderIdHandler implements StreamHandler
	{
		int oid;
		@Override
		public String fieldName() {
			return "OID";
		}

		@Override
		public void handle(JsonParser jp) throws IOException {
			// Takes the current token's int value directly, without going through the mapper.
			oid = jp.getIntValue();
		}
		
	}
	
	OrderRequestPost() {}
	
	public OrderRequestPost(OrderRequest oreq) {
		orderRequest = oreq;
		mOrderIdHandler = new OrderIdHandler();
		addReplyHandler(mOrderIdHandler);
	}
	
	@JsonIgnore
	public int getOrderId()
	{
		return mOrderIdHandler.oid;
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return CREATE_API;
	}
}
