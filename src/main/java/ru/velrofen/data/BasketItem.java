/*
 * Holds one basket line: item id, name, unit price, picture, quantity, a checked flag and an
 * article number. A custom serializer and deserializer map it to JSON. JS writes IID, Name, Price,
 * Picture, Count, Curr and Article, and JD reads them back with Curr and Article optional.
 * isChecked is not written, so a reloaded item starts unchecked.
 */
package ru.velrofen.data;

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
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;

import ru.velrofen.comm.json.Currency;
import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.Price;

@JsonDeserialize(using = BasketItem.JD.class)
@JsonSerialize(using = BasketItem.JS.class)
public class BasketItem {
    public long id;
    public String name;
    /**
     * The price of a single unit; BasketData multiplies it by count for line totals.
     */
    public Price price;
    public String picture;
    public int count;
    public boolean isChecked = false;
    /**
     * Filled from the sku column by BasketData; stays 0 when Article is missing from the JSON.
     */
    public int article;

    public BasketItem() {
    }

    /**
     * Builds the Price from the amount and the currency string; a new line starts unchecked.
     */
    public BasketItem(long id, String name, double price, String currency, String picture, int count, int article) {
        this.id = id;
        this.name = name;
        this.price = new Price(price, currency);
        this.picture = picture;
        this.count = count;
        this.isChecked = false;
        this.article = article;
    }

    public static class JS extends JsonSerializer<BasketItem> {
        @Override
        public void serialize(BasketItem item, JsonGenerator jgen, SerializerProvider serializerProvider)
                throws IOException, JsonProcessingException {
            jgen.writeStartObject();
            jgen.writeNumberField("IID", item.id);
            jgen.writeStringField("Name", item.name);
            jgen.writeFieldName("Price");
            Jackson.mapper.writeValue(jgen, item.price);
            jgen.writeStringField("Picture", item.picture);
            jgen.writeNumberField("Count", item.count);
            // The currency code is also written separately; on reading, JD lays it over whatever
            // currency the Price parsed to.
            jgen.writeStringField("Curr", item.price.currency.getCode());
            jgen.writeNumberField("Article", item.article);
            jgen.writeEndObject();
        }
    }

    public static class JD extends JsonDeserializer<BasketItem> {
        @Override
        public BasketItem deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
                throws IOException, JsonProcessingException {
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            BasketItem out = new BasketItem();
            JsonNode idNode = node.get("IID");
            try {
                // The id is read as a long, with intValue used as a fallback if ClassCastException
                // is thrown.
                out.id = idNode.longValue();
            } catch (ClassCastException e) {
                out.id  = idNode.intValue();
            }
            // The cast requires Count to be a JSON int; any other node type throws and the whole
            // basket load fails. A null Name or Picture, as written for an item without one, reads
            // back as null.
            out.count = ((IntNode) node.get("Count")).intValue();
            out.name = node.get("Name").textValue();
            out.picture = node.get("Picture").textValue();
            out.price = Jackson.mapper.treeToValue(node.get("Price"), Price.class);
            // Curr is optional; when present it replaces the currency parsed inside Price.
            if (node.has("Curr")) {
                Currency curr = Currency.create(((TextNode) node.get("Curr")).textValue());
                out.price.currency = curr;
            }
            if (node.has("Article"))
                out.article = node.get("Article").intValue();
            return out;
        }
    }

}
