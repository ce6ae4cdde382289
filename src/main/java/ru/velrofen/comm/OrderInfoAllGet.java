/*
 * Fetches all order records from the order Orders ReadAll path and binds the reply's OrderInfo
 * array to an ArrayList of OrderInfo in one step, using the shared mapper. getOrderInfo returns
 * null until that field has been handled, and each handling replaces the list with a new one.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.ArrayList;

import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.OrderInfo;

public class OrderInfoAllGet extends GetReq {
    protected final String READ_ALL_API = getBaseUrl() + "order/Orders/ReadAll/";

    private final OrderInfoArrayHandler mOrderInfoHandler = new OrderInfoArrayHandler();

    public OrderInfoAllGet(){
        addReplyHandler(mOrderInfoHandler);
    }

    public ArrayList<OrderInfo> getOrderInfo() {
        return mOrderInfoHandler.getOrderInfo();
    }

	@Override
	protected String getUrlWithoutParams() {
        return READ_ALL_API;
	}
	
	public static class OrderInfoArrayHandler implements StreamHandler {
		private ArrayList<OrderInfo> orderInfo;
		private ObjectMapper mapper = Jackson.mapper;
        /**
         * The collection type is built once per handler so that readValue produces OrderInfo
         * elements rather than generic maps.
         */
        private CollectionType type = mapper.getTypeFactory()
                .constructCollectionType(ArrayList.class, OrderInfo.class);

		@Override
		public String fieldName() {
			return "OrderInfo";
		}

		@Override
		public void handle(JsonParser parser) throws IOException {
			// The parser sits on the array start when this is called, and readValue consumes the
			// array through its end.
			orderInfo = mapper.readValue(parser, type);
		}
		public ArrayList<OrderInfo> getOrderInfo(){
			return orderInfo;
		}
	}
}
