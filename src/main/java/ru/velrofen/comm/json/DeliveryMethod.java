/*
 * Models a delivery option carried in JSON, with the concrete kind chosen by its "Type" field.
 * Reading goes through JD, which parses a tree, converts "Type" to a DeliveryType and hands the
 * whole tree to the matching subclass. Writing goes through JS, which dispatches on the runtime
 * subclass. The static deserialize and serialize helpers hold the field mapping the subclasses
 * share, both use the shared mapper in Jackson, and they handle "Curr" together with "Price".
 * equals and hashCode cover the same six fields.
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
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.ArrayList;

import ru.velrofen.R;

@JsonSerialize(using = DeliveryMethod.JS.class)
@JsonDeserialize(using = DeliveryMethod.JD.class)
public abstract class DeliveryMethod {
    public int id;
    /**
     * Defaults to a localized placeholder title, so a node without "Name" keeps it.
     */
    public String name = ResHelp.getInstance().s(R.string.unknown_title);
    public String description;
    /**
     * price and paymentMethods start non-null, so readers of an instance whose JSON omitted them
     * still get an object.
     */
    public Price price = new Price();
    public ArrayList<PaymentEnum> paymentMethods = new ArrayList<PaymentEnum>();
    public DeliveryType type;

    /**
     * Package-private, so subclasses must live in this package.
     */
    DeliveryMethod() {
    }

    /**
     * Joins the lowercased toString of each payment method with ", ": for methods A and B it
     * returns "a, b", and an empty list gives a fixed placeholder text.
     */
    public String linerazePaymentMethonds() {
        String payMethods;
        if (paymentMethods.isEmpty()) {
            payMethods = "Не указано";
        } else {
            payMethods = paymentMethods.get(0).toString().toLowerCase();
            for (int i = 1; i < paymentMethods.size(); i++) {
                payMethods += String.format(", %s", paymentMethods.get(i).toString().toLowerCase());
            }
        }
        return payMethods;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so instances of different subclasses with equal fields compare equal.
        if (!(o instanceof DeliveryMethod)) return false;

        DeliveryMethod that = (DeliveryMethod) o;

        if (id != that.id) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (paymentMethods != null ? !paymentMethods.equals(that.paymentMethods) : that.paymentMethods != null)
            return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        if (type != that.type) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with the usual 31 multiplier, so equal objects hash
        // alike.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (paymentMethods != null ? paymentMethods.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    /**
     * Fills an existing instance from a JSON object node. "ID" must be present as an integer node;
     * any other absent key leaves the field's current value.
     */
    public static void deserialize(DeliveryMethod out, JsonNode node) throws IOException, JsonProcessingException {
        //ID
        out.id = ((IntNode) node.get("ID")).intValue();

        //Name
        JsonNode value = node.get("Name");
        if (value != null) {
            out.name = value.textValue();
        }

        //Type
        value = node.get("Type");
        if (value != null)
            out.type = Jackson.mapper.treeToValue(value, DeliveryType.class);

        //Description
        value = node.get("Description");
        if (value != null)
            out.description = value.textValue();

        //PaymentMethods
        value = node.get("PaymentMethods");
        if (value != null) {
            // Builds the ArrayList<PaymentEnum> type so the array binds element by element to the
            // enum; the node's parser needs the mapper as its codec before readValue can bind it.
            CollectionType type = Jackson.mapper.getTypeFactory().constructCollectionType(ArrayList.class, PaymentEnum.class);
            JsonParser contentParser = value.traverse();
            contentParser.setCodec(Jackson.mapper);
            out.paymentMethods = Jackson.mapper.readValue(contentParser, type);
        }

        //Price && Currency
        value = node.get("Price");
        if (value != null) {
            out.price = Jackson.mapper.treeToValue(value, Price.class);

            //Currency
            value = node.get("Curr");
            // Currency is applied after Price is converted, so the new price object does not
            // replace it; "Curr" is ignored when there is no "Price".
            if (value != null) {
                out.price.currency = Currency.create(value.textValue());
            }
        }
    }

    /**
     * Writes fields only, with no start or end object, so the caller must have an object open.
     * price and its currency must be non-null, because the currency code is written
     * unconditionally.
     */
    public static void serialize(DeliveryMethod item, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeNumberField("ID", item.id);
        jgen.writeStringField("Name", item.name);
        jgen.writeFieldName("PaymentMethods");
        Jackson.mapper.writeValue(jgen, item.paymentMethods);
        if (item.description != null)
            jgen.writeStringField("Description", item.description);
        // "Curr" is written before "Price", while deserialize reads it only inside the Price
        // branch; the order of fields in the output does not matter to the reader.
        jgen.writeStringField("Curr", item.price.currency.getCode());
        jgen.writeFieldName("Price");
        Jackson.mapper.writeValue(jgen, item.price);
        jgen.writeFieldName("Type");
        // Goes through DeliveryType.JS, which writes the wire string that JD reads back.
        Jackson.mapper.writeValue(jgen, item.type);
    }

    /**
     * Serializer for the abstract type: it casts to the concrete subclass and lets the mapper
     * write it, and any other subclass raises IOException.
     */
    public static class JS extends JsonSerializer<DeliveryMethod> {

        @Override
        public void serialize(DeliveryMethod item, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
            //Type
            if (item instanceof CourierDeliveryMethod) {
                Jackson.mapper.writeValue(jgen, (CourierDeliveryMethod) item);
            } else if (item instanceof PickupDeliveryMethod) {
                Jackson.mapper.writeValue(jgen, (PickupDeliveryMethod) item);
            } else if (item instanceof PostDeliveryMethod) {
                Jackson.mapper.writeValue(jgen, (PostDeliveryMethod) item);
            } else throw new IOException("Passed item isn't superclass of DeliveryMethod");
        }
    }

    public static class JD extends JsonDeserializer<DeliveryMethod> {

        @Override
        public DeliveryMethod deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
            // Reads the whole object as a tree first, since "Type" may appear anywhere among the
            // fields and the same tree is then rebound to the subclass.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);

            JsonNode type = node.get("Type");
            if (type == null)
                throw new IOException("Passed item doesn't contain 'type' field");
            // A value matching no wire string becomes UNKNOWN through DeliveryType.create, and
            // that case is rejected below.
            DeliveryType dt = Jackson.mapper.treeToValue(type, DeliveryType.class);

            DeliveryMethod method;

            switch (dt) {
                case COURIER:
                    method = Jackson.mapper.treeToValue(node, CourierDeliveryMethod.class);
                    break;
                case PICKUP:
                    method = Jackson.mapper.treeToValue(node, PickupDeliveryMethod.class);
                    break;
                case POST:
                    method = Jackson.mapper.treeToValue(node, PostDeliveryMethod.class);
                    break;
                case UNKNOWN:
                    throw new IOException("Failed to convert passed item's type field to DeliveryType");
                default:
                    method = null;
                    break;
            }
            return method;
        }
    }
}
