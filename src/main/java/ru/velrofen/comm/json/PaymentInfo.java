/*
 * Payment details for an outgoing order: a PaymentEnum plus the price and change flag from
 * PaymentInfoBase. The custom JD and JS map them to and from the keys PaymentType, Sum, NeedChange
 * and Curr, with the currency carried in its own key beside the sum. couldPayOnline delegates to
 * paymentType.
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
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;

@JsonDeserialize(using = PaymentInfo.JD.class)
@JsonSerialize(using = PaymentInfo.JS.class)
public class PaymentInfo extends PaymentInfoBase {
	public PaymentEnum paymentType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentInfo)) return false;

        PaymentInfo that = (PaymentInfo) o;

        if (paymentType != that.paymentType) return false;

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return paymentType != null ? paymentType.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PaymentInfo{" +
                "paymentType=" + paymentType +
                " " + super.toString() +
                '}';
    }

    @Override
    public boolean couldPayOnline() {
        return paymentType.couldPayOnline();
    }

    public static class JD extends JsonDeserializer<PaymentInfo> {

		@Override
		public PaymentInfo deserialize(JsonParser jsonParser,
				DeserializationContext deserializationContext) throws IOException,
				JsonProcessingException {
			// The whole object is read into a tree first, so the keys can be taken in any order.
			JsonNode node = Jackson.mapper.readTree(jsonParser);
			PaymentInfo out = new PaymentInfo();
			out.paymentType = Jackson.mapper.treeToValue(node.get("PaymentType"), PaymentEnum.class);
			// NeedChange is required: if the key is missing, get returns null and asBoolean throws
			// NullPointerException, and a non-boolean value fails the cast.
			out.needChange = ((BooleanNode) node.get("NeedChange")).asBoolean();
			out.price = Jackson.mapper.treeToValue(node.get("Sum"), Price.class);
			// Curr, when present, overrides the currency on the price just parsed from Sum; it is
			// cast to TextNode, so a non-string value fails.
			if (node.has("Curr")) {
				out.price.currency = Currency.create(((TextNode)node.get("Curr")).textValue());
			}

			return out;
		}
	}


	public static class JS extends JsonSerializer<PaymentInfo> {

		@Override
		public void serialize(PaymentInfo value, JsonGenerator jgen,
				SerializerProvider provider) throws IOException, JsonProcessingException {
			// Unlike the reader, this always writes all four keys, so price and its currency must
			// be set.
			jgen.writeStartObject();
			jgen.writeFieldName("PaymentType");
			Jackson.mapper.writeValue(jgen, value.paymentType);
			jgen.writeFieldName("Sum");
			Jackson.mapper.writeValue(jgen, value.price);
			jgen.writeBooleanField("NeedChange", value.needChange);
			jgen.writeStringField("Curr", value.price.currency.getCode());
			jgen.writeEndObject();
		}
	}
}
