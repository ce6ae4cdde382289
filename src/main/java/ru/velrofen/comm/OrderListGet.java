/*
 * Fetches a list of order IDs and sends no request fields. The one handler, registered in the
 * constructor, reads the reply's OID field as a JSON array of integers into an ArrayList, which
 * getIds passes on.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class OrderListGet extends GetReq
{
	protected final String API = getBaseUrl() + "order/ListOrders/";

	private final OrderListHandler mOrderListHandler = new OrderListHandler();

	
	public class OrderListHandler implements StreamHandler
	{
		private ArrayList<Integer> ids;
		/**
		 * Describes ArrayList<Integer> for readValue, since a plain class argument cannot carry
		 * the element type.
		 */
		private CollectionType type = mObjectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Integer.class);

		@Override
		public String fieldName() {
			return "OID";
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handle(JsonParser parser) throws IOException
		{
			ids = mObjectMapper.readValue(parser, type);			
		}
		
		public ArrayList<Integer> getIds() {
			return ids;
		}
	}
 
	public ArrayList<Integer> getIds() {
		return mOrderListHandler.getIds();
	}

	public OrderListGet()
	{
		addReplyHandler(mOrderListHandler);
	}

	@Override
	protected String getUrlWithoutParams()
	{
		return API;
	}
}
