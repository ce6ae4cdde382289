/*
 * Fetches the full order list with a GET to the order/AllOrders/ path under the shared base URL
 * and collects each object of the reply's OrderInfo array. The constructor registers an inner
 * handler under that field name, so the worker streams the array to it while parsing the reply.
 * getOrders returns the handler's own list, which is empty until the reply has been processed.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.velrofen.comm.json.OrderInfo;

public final class AllOrdersGet extends GetReq {
    /**
     * Built during field initialisation from the static base URL, so setBaseUrl must run before
     * construction; otherwise the path starts with "null".
     */
    private final String ORDER_API = getBaseUrl() + "order/AllOrders/";
    private final AllOrdersHandler mAllOrdersHandler = new AllOrdersHandler();

    public AllOrdersGet() {
        super();
        addReplyHandler(mAllOrdersHandler);
    }

    public List<OrderInfo> getOrders() {
        return mAllOrdersHandler.orders;
    }

    @Override
    protected String getUrlWithoutParams() {
        return ORDER_API;
    }

    private class AllOrdersHandler implements StreamHandler {
        final List<OrderInfo> orders = new ArrayList<OrderInfo>();

        @Override
        public String fieldName() {
            return "OrderInfo";
        }

        @Override
        public void handle(JsonParser parser) throws IOException {
            // The worker has moved onto the value, so the current token should open the array;
            // asserts only check it when enabled.
            JsonToken token = parser.getCurrentToken();
            assert token == JsonToken.START_ARRAY;

            while ((token = parser.nextToken()) != null) {
                // A token other than an object start, normally END_ARRAY, ends the loop; a null at
                // end of input also stops it.
                if (token != JsonToken.START_OBJECT) {
                    break;
                }

                // readValue consumes one whole object and leaves the parser on its END_OBJECT, so
                // the next nextToken reaches the following element or the array end.
                OrderInfo order = mObjectMapper.readValue(parser, OrderInfo.class);
                orders.add(order);
            }

            assert token == JsonToken.END_ARRAY;
        }
    }
}
