/*
 * Queries the status of one order. The constructor puts the order ID in the OID request field and
 * registers a private handler that deserializes the reply's OrderStatus field; getOrderStatus
 * returns the result, null until a reply has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import ru.velrofen.comm.json.OrderStatus;

public final class OrderStatusGet extends GetReq
{
	private final String STATUS_API = getBaseUrl() + "order/OrderStatus/";

	private OrderStatusHandler mOrderStatusHandler;
	
	
	@SuppressWarnings("unused")
	private OrderStatusGet() {}
	
	/**
	 * Private, so the parsed status is reached only through the outer getOrderStatus.
	 */
	private class OrderStatusHandler implements StreamHandler
	{
		private OrderStatus mOrderStatus;
		
		@Override
		public String fieldName() {
			return "OrderStatus";
		}

		@Override
		public void handle(JsonParser jp) throws IOException {
			mOrderStatus = mObjectMapper.readValue(jp, OrderStatus.class);			
		}
		
		private OrderStatus getOrderStatus() {
			return mOrderStatus;
		}
	}
	
	public OrderStatusGet(int orderID)
	{
		mOrderStatusHandler = new OrderStatusHandler();
		addRequestField("OID", String.valueOf(orderID));
		addReplyHandler(mOrderStatusHandler);
	}
	
	public OrderStatus getOrderStatus() {
		return mOrderStatusHandler.getOrderStatus();
	}


	@Override
	protected String getUrlWithoutParams()
	{
		return STATUS_API;
	}
}
