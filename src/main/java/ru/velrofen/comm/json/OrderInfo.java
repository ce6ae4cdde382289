/*
 * Holds one order as read from JSON. Jackson fills the annotated public fields, with the order
 * details nested in order and the two status enums decoding their own strings. The no-argument
 * constructor seeds id with -1 and the statuses with UNKNOWN and NON_GSA, so isInitialized can
 * tell whether a real id and status arrived. getTitle and getContent build display text from
 * creationTime and the item names, and serialization skips them.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderInfo {
	private static final String DEBUG_TAG = "GSA:OrderInfo";
	
	@JsonProperty("OID")
	public Integer id;
	@JsonProperty("HumanOID")
	public String humanID;
	@JsonProperty("ResolvedOrder")
    public OrderResolved order;
	@JsonProperty("OrderStatus")
	public OrderStatus orderStatus;
	@JsonProperty("PaymentStatus")
	public PaymentStatus paymentStatus;
	@JsonProperty("CreatedAt")
	public DateTime creationTime;
	@JsonProperty("UpdatedAt")
	public DateTime updateTime;
	
	@JsonIgnore
	private String content = null;

	public OrderInfo() {
		this(-1);
	}
	
	@JsonIgnore
	public String getTitle() {
	    // creationTime must be set, otherwise this throws NullPointerException.
	    return "Заказ от " + creationTime.getDate();
	}
	
	@JsonIgnore
	public String getContent() {
	    // Built once from order.itemInfo, so order must be non-null on the first call; items named
	    // Milk and Bread give "Milk Bread " with a trailing space.
	    if (content == null) {
	        content = new String();
	        for (ItemInfo item : order.itemInfo)
	            content += item.name + " ";
	    }
	    return content;
	}
	
	public OrderInfo(Integer id) {
		this.id = id;
		orderStatus = OrderStatus.UNKNOWN;
		paymentStatus = PaymentStatus.NON_GSA;
	}
	
	@JsonIgnore
	public boolean isInitialized() {
		// id is unboxed for the comparison, so a null id throws; an id left at -1 or a status
		// still UNKNOWN counts as not initialized.
		return (id != -1) && orderStatus.isInitialized();
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderInfo)) return false;

        OrderInfo orderInfo = (OrderInfo) o;

        // humanID and the cached content are not compared, so two orders that differ only there
        // are equal.
        if (creationTime != null ? !creationTime.equals(orderInfo.creationTime) : orderInfo.creationTime != null)
            return false;
        if (id != null ? !id.equals(orderInfo.id) : orderInfo.id != null) return false;
        if (order != null ? !order.equals(orderInfo.order) : orderInfo.order != null) return false;
        if (orderStatus != orderInfo.orderStatus) return false;
        if (paymentStatus != orderInfo.paymentStatus) return false;
        if (updateTime != null ? !updateTime.equals(orderInfo.updateTime) : orderInfo.updateTime != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + (orderStatus != null ? orderStatus.hashCode() : 0);
        result = 31 * result + (paymentStatus != null ? paymentStatus.hashCode() : 0);
        result = 31 * result + (creationTime != null ? creationTime.hashCode() : 0);
        result = 31 * result + (updateTime != null ? updateTime.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "id=" + id +
                ", humanID='" + humanID + '\'' +
                ", order=" + order +
                ", orderStatus=" + orderStatus +
                ", paymentStatus=" + paymentStatus +
                ", creationTime=" + creationTime +
                ", updateTime=" + updateTime +
                ", content='" + content + '\'' +
                '}';
    }

}
