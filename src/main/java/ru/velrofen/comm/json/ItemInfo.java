/*
 * Carries an item entry (id, name, price, amount) to and from JSON through hand-written JS and JD
 * classes, with the shared mapper converting the nested price. JD reads a tree and fills only the
 * keys that are present, applying "Curr" to the price after it is built. JS writes the same keys
 * back and skips Price and Curr when there is no price. equals and hashCode compare all four
 * fields.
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

@JsonSerialize(using = ItemInfo.JS.class)
@JsonDeserialize(using = ItemInfo.JD.class)
public class ItemInfo {
    private static final String DEBUG_TAG = "GSA:ItemInfo";

    public long id;
    public String name;
    public Price price;
    public int amount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemInfo)) return false;

        ItemInfo itemInfo = (ItemInfo) o;

        if (amount != itemInfo.amount) return false;
        if (id != itemInfo.id) return false;
        if (name != null ? !name.equals(itemInfo.name) : itemInfo.name != null) return false;
        if (price != null ? !price.equals(itemInfo.price) : itemInfo.price != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The long id is narrowed to int, so ids that differ only in their upper 32 bits hash the
        // same; equals still tells them apart.
        int result = (int) id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + amount;
        return result;
    }

    @Override
    public String toString() {
        return "ItemInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", amount=" + amount +
                '}';
    }


    public static class JS extends JsonSerializer<ItemInfo> {
        @Override
        public void serialize(ItemInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            // Unlike DeliveryMethod.serialize, this writes a complete object, including its start
            // and end.
            jgen.writeStartObject();
            jgen.writeNumberField("IID", value.id);
            jgen.writeStringField("Name", value.name);
            jgen.writeNumberField("Amount", value.amount);
            // Price and Curr are written only with a price, as deserializing can leave it null.
            if (value.price != null) {
                jgen.writeFieldName("Price");
                Jackson.mapper.writeValue(jgen, value.price);
                // Requires price.currency to be non-null whenever price is set.
                jgen.writeStringField("Curr", value.price.currency.getCode());
            }
            jgen.writeEndObject();
        }
    }

    public static class JD extends JsonDeserializer<ItemInfo> {

        @Override
        public ItemInfo deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
                throws IOException, JsonProcessingException {
            // Missing keys leave the defaults: id 0, amount 0, and name and price null.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);

            ItemInfo out = new ItemInfo();
            JsonNode value;

            //IID
            value = node.get("IID");
            if (value != null) {
                try {
                    // IID is read as a long, so ids above the int range keep their value.
                    out.id = value.longValue();
                } catch (ClassCastException ex) {
                    out.id = value.intValue();
                }
            }

            //Amount
            value = node.get("Amount");
            if (value != null)
                out.amount = value.intValue();

            //Name
            value = node.get("Name");
            if (value != null)
                out.name = value.textValue();

            //Price && Currency
            value = node.get("Price");
            // A missing "Price" leaves price null; JS then leaves out Price and Curr.
            if (value != null) {
                out.price = Jackson.mapper.treeToValue(value, Price.class);

                //Currency
                value = node.get("Curr");
                if (value != null) {
                    // Set after the Price conversion, so it overrides whatever currency the
                    // converted price carries; "Curr" without "Price" is ignored.
                    out.price.currency = Currency.create(value.textValue());
                }
            }
            return out;
        }
    }
}
