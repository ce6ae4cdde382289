/*
 * Keeps the current login's order list in order_info.json and, when neither the file nor an asset
 * can be read, fetches all orders from the server.
 */
package ru.velrofen.data;

import android.content.Context;

import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.ArrayList;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.OrderInfoAllGet;
import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.OrderInfo;

public class StorableOrders extends PersonalizedStorableData<ArrayList<OrderInfo>> {
    public StorableOrders(Context mAppContext, String login) {
        super(mAppContext, new ArrayList<OrderInfo>(), getParserType(), login);
    }

    /**
     * Builds an all-orders request. When it finishes with status OK and a non-null list, that list
     * replaces the data if it differs, is written to the file, and listeners are notified. Any
     * other outcome leaves the data unchanged.
     */
    @Override
    public void readFromGSA() {
        final OrderInfoAllGet allOrders = new OrderInfoAllGet();

        Comm.ReqBuilder.setRequest(allOrders)
                .setUIProgressHandler(new BaseReq.ProgressHandler() {
                    @Override
                    public void onUpdate(int status) {

                    }

                    @Override
                    public void onFinish() {
                        if (allOrders.getReplyStatus() == OpStatusEnum.OK && allOrders.getOrderInfo() != null) {
                            setDataIfShould(allOrders.getOrderInfo(), true, false);
                        }
                    }
                }).execute();
    }

    /**
     * Linear search returning the first order with that id, or null when none matches.
     */
    public synchronized OrderInfo getByID(int oid) {
        for(OrderInfo cur : data) {
            if(cur.id == oid) {
                return cur;
            }
        }
        return null;
    }

    @Override
    protected String getFilename() {
        return "order_info.json";
    }

    private static CollectionType getParserType() {
        return Jackson.mapper.getTypeFactory().constructCollectionType(ArrayList.class, OrderInfo.class);
    }
}
