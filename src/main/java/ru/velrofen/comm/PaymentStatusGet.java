/*
 * Queries the payment status of one order. The order ID goes in the OID request field, and the
 * registered handler deserializes the reply's PaymentStatus field, which getPaymentStatus returns,
 * null until a reply has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import ru.velrofen.comm.json.PaymentStatus;

public class PaymentStatusGet extends GetReq
{
	private final String API = getBaseUrl() + "order/PaymentStatus/";

	private final int id;
	private final PaymentStatusHandler mPaymentStatusHandler;
	
	public class PaymentStatusHandler implements StreamHandler
	{
		private PaymentStatus paymentStatus;
		
		@Override
		public String fieldName() {
			return "PaymentStatus";
		}

		@Override
		public void handle(JsonParser jp) throws IOException {
			paymentStatus = mObjectMapper.readValue(jp, PaymentStatus.class);			
		}
		
		public PaymentStatus getPaymentStatus() {
			return paymentStatus;
		}
	}
	
	/**
	 * Final fields must be assigned in every constructor, so here they get null and 0; with no
	 * handler, getPaymentStatus on such an instance throws NullPointerException.
	 */
	private PaymentStatusGet() {
		mPaymentStatusHandler = null;
		id = 0;
	}
	
	public PaymentStatusGet(int id)
	{
		this.id = id;
		mPaymentStatusHandler = new PaymentStatusHandler();
		addRequestField("OID", String.valueOf(id));
		addReplyHandler(mPaymentStatusHandler);
	}

	public PaymentStatus getPaymentStatus() {
		return mPaymentStatusHandler.getPaymentStatus();
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return API;
	}
}
