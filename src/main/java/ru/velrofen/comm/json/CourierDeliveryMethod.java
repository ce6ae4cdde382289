/*
 * Courier delivery option that adds a processing-time window to the common delivery-method fields,
 * read and written by its own Jackson serializer and deserializer. JS opens one JSON object, has
 * DeliveryMethod.serialize write the shared fields, then adds "ProcessingTime". JD reads the whole
 * object as a tree, binds "ProcessingTime" when present, and hands the same node to
 * DeliveryMethod.deserialize for the shared fields.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.io.Serializable;

@JsonDeserialize(using = CourierDeliveryMethod.JD.class)
@JsonSerialize(using = CourierDeliveryMethod.JS.class)
public final class CourierDeliveryMethod extends DeliveryMethod implements Serializable {
	public static class JS extends JsonSerializer<CourierDeliveryMethod> {
		@Override
		public void serialize(CourierDeliveryMethod value, JsonGenerator jgen, SerializerProvider provider)
				throws IOException, JsonProcessingException {
			jgen.writeStartObject();
			DeliveryMethod.serialize(value, jgen);
			// ProcessingTime is written after the base fields, inside the object opened above and
			// closed below.
			jgen.writeFieldName("ProcessingTime");
			Jackson.mapper.writeValue(jgen, value.processingTime);
			jgen.writeEndObject();
		}
	}

	public static class JD extends JsonDeserializer<CourierDeliveryMethod> {

		@Override
		public CourierDeliveryMethod deserialize(JsonParser jparser, DeserializationContext c) throws IOException,
				JsonProcessingException {
			// Reading the object as a tree lets both this class and DeliveryMethod pick out fields
			// by name, whatever their order in the input.
			JsonNode node = jparser.getCodec().readTree(jparser);
			CourierDeliveryMethod out = new CourierDeliveryMethod();
			JsonNode processingTime = node.get("ProcessingTime");
			// If ProcessingTime is absent, the empty TimeRange set by the constructor is kept
			// instead of null.
			if (processingTime != null) {
				out.processingTime = Jackson.mapper.treeToValue(processingTime, TimeRange.class);
			}
			// The fields shared with other delivery methods are filled from the same node after
			// the courier-specific one.
			DeliveryMethod.deserialize(out, node);
			return out;
		}

	}

	public CourierDeliveryMethod() {
		// The type is fixed to COURIER at construction, and JD creates its instances through this
		// constructor.
		type = DeliveryType.COURIER;
		processingTime = new TimeRange();
	}

	public TimeRange processingTime;

	public boolean equals(Object pO) {
		if (this == pO) {
			return true;
		}
		if (!(pO instanceof CourierDeliveryMethod)) {
			return false;
		}

		CourierDeliveryMethod that = (CourierDeliveryMethod) pO;

		if (processingTime != null ? !processingTime.equals(that.processingTime) : that.processingTime != null) {
			return false;
		}

		// Two couriers are equal only when their processing times match and the base
		// DeliveryMethod fields match as well.
		return super.equals(that);
	}

	public int hashCode() {
		// Hashes only the processing time; objects that are equal share it, so the hash stays
		// consistent with equals.
		return processingTime != null ? processingTime.hashCode() : 0;
	}

}
