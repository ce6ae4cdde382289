/*
 * Posts a new status for an order, sending the order ID as OID and the status object as
 * OrderStatus in the JSON body, to the same path that OrderStatusGet reads from.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.OrderStatus;

@Deprecated
final public class OrderStatusPost extends PostReq
{
	protected final String STATUS_API = getBaseUrl() + "order/OrderStatus/";

	@JsonProperty("OID")
	public int id;
	
	@JsonProperty("OrderStatus")
	public OrderStatus status;
	
	OrderStatusPost() {}
	
	public OrderStatusPost(int id, OrderStatus status)
	{
		this.id = id;
		this.status = status;
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return STATUS_API;
	}
}
