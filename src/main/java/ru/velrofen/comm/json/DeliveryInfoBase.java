/*
 * Base for delivery info, holding the two-element "DateTime" array that each element fills with
 * DateTime's fixed default date.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class DeliveryInfoBase {
	private static final String DEBUG_TAG = "GSA:DeliveryInfo";
	@JsonProperty("DateTime")
	public DateTime[] timeRange = new DateTime[] { new DateTime(), new DateTime() };

	@Override
	public String toString() {
		return "DeliveryInfoBase{" +
				"timeRange=" + Arrays.toString(timeRange) +
				'}';
	}
}
