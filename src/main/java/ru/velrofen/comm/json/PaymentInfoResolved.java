/*
 * Payment details as resolved by the server: a PaymentMethod in place of a bare type, plus the
 * base price and change flag. The JD reader treats NeedChange, Sum and Curr as optional. The JS
 * writer mirrors that by leaving out the price keys when no price exists. couldPayOnline follows
 * paymentMethod to its PaymentEnum.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;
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

@JsonDeserialize(using = PaymentInfoResolved.JD.class)
@JsonSerialize(using = PaymentInfoResolved.JS.class)
public class PaymentInfoResolved extends PaymentInfoBase {

    /**
     * The annotation names the key, but JD and JS read and write it by hand.
     */
    @JsonProperty("PaymentMethod")
    public PaymentMethod paymentMethod;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentInfoResolved)) return false;

        PaymentInfoResolved that = (PaymentInfoResolved) o;

        if (paymentMethod != null ? !paymentMethod.equals(that.paymentMethod) : that.paymentMethod != null)
            return false;

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes only paymentMethod, which keeps equal objects on equal hashes because equals
        // compares it too.
        return paymentMethod != null ? paymentMethod.hashCode() : 0;
    }

    @Override
    public boolean couldPayOnline() {
        return paymentMethod.couldPayOnline();
    }

    public static class JD extends JsonDeserializer<PaymentInfoResolved> {

        @Override
        public PaymentInfoResolved deserialize(JsonParser jsonParser,
                                               DeserializationContext deserializationContext) throws IOException,
                JsonProcessingException {
            JsonNode node = Jackson.mapper.readTree(jsonParser);
            PaymentInfoResolved out = new PaymentInfoResolved();
            // PaymentMethod has no presence check, unlike the keys below.
            out.paymentMethod = Jackson.mapper.treeToValue(node.get("PaymentMethod"), PaymentMethod.class);
            JsonNode value = node.get("NeedChange");
            // Without NeedChange the field keeps its default of false; asBoolean converts rather
            // than casts, so a non-boolean node does not throw.
            if (value != null) {
                out.needChange = value.asBoolean();
            }
            value = node.get("Sum");
            if (value != null) {
                // Without Sum, price stays null and Curr is never read, since there is no price to
                // attach a currency to.
                out.price = Jackson.mapper.treeToValue(value, Price.class);
                value = node.get("Curr");
                if (value != null) {
                    // Curr replaces any currency the Sum parse set.
                    out.price.currency = Currency.create(value.textValue());
                }
            }

            return out;
        }
    }


    public static class JS extends JsonSerializer<PaymentInfoResolved> {

        @Override
        public void serialize(PaymentInfoResolved value, JsonGenerator jgen,
                              SerializerProvider provider) throws IOException, JsonProcessingException {
            // Sum and Curr are written only with a price, as deserializing can leave price null.
            jgen.writeStartObject();
            jgen.writeFieldName("PaymentMethod");
            Jackson.mapper.writeValue(jgen, value.paymentMethod);
            if (value.price != null) {
                jgen.writeFieldName("Sum");
                Jackson.mapper.writeValue(jgen, value.price);
            }
            jgen.writeBooleanField("NeedChange", value.needChange);
            // Curr needs price.currency set as well as price.
            if (value.price != null)
                jgen.writeStringField("Curr", value.price.currency.getCode());
            jgen.writeEndObject();
        }
    }
}
