/*
 * Requests one order's details by its ID. The constructor sends the ID as the OID request field
 * and registers a handler that deserializes the reply's OrderInfo field into an OrderInfo object.
 * getOrderInfo then returns that object, or null until a reply has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import ru.velrofen.comm.json.OrderInfo;

public class OrderInfoGet extends GetReq
{
	protected final String READ_ID_API = getBaseUrl() + "order/Orders/Read/";

	private int id;
	private final OrderInfoHandler mOrderInfoHandler = new OrderInfoHandler();
	
	@SuppressWarnings("unused")
	private OrderInfoGet() {}

	public class OrderInfoHandler implements StreamHandler
	{
		private OrderInfo orderInfo;
		
		@Override
		public String fieldName() {
			return "OrderInfo";
		}

		@Override
		public void handle(JsonParser jp) throws IOException {
			orderInfo = mObjectMapper.readValue(jp, OrderInfo.class);
		}
		
		public OrderInfo getOrderInfo() {
			return orderInfo;
		}
	}
	
	public OrderInfoGet(int id)
	{
		this.id = id;
		addRequestField("OID", String.valueOf(id));
		addReplyHandler(mOrderInfoHandler);
	}
	
	public OrderInfo getOrderInfo() {
		return mOrderInfoHandler.getOrderInfo();
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return READ_ID_API;
	}
}
