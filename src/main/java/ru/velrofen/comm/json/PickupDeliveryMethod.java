/*
 * Describes a pickup point as one kind of delivery method: an address, a route description, a list
 * of opening time ranges, a contact phone and a processing time, on top of the fields
 * DeliveryMethod holds. The constructor gives each pickup field a localized placeholder or an
 * empty object. The nested deserializer overwrites only the fields present in the JSON. Both
 * nested JSON classes pass the shared base fields to DeliveryMethod's static serialize and
 * deserialize helpers. They handle the pickup fields themselves, using Jackson.mapper for the
 * nested values.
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
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import ru.velrofen.R;
import ru.velrofen.tools.Utils;

@JsonDeserialize(using = PickupDeliveryMethod.JD.class)
@JsonSerialize(using = PickupDeliveryMethod.JS.class)
public final class PickupDeliveryMethod extends DeliveryMethod implements Serializable {
    public String address;

    public ArrayList<TimeRange> workTime;

    public PhoneNumber phoneNumber;

    public String route;

    public TimeRange processingTime;


    /**
     * ResHelp must already hold a context here, since its s() throws otherwise. This holds for
     * every construction, including each one made by the deserializer.
     */
    public PickupDeliveryMethod() {
        super();
        type = DeliveryType.PICKUP;
        address = ResHelp.getInstance().s(R.string.unknown_title);
        workTime = new ArrayList<>();
        phoneNumber = new PhoneNumber();
        route = ResHelp.getInstance().s(R.string.unknown_title);
        processingTime = new TimeRange();
    }

    /**
     * Joins the time ranges into one line. The first range's workTime() text is kept as is, and
     * each later one is lower-cased and added after a comma. With no ranges it returns the
     * localized unknown title.
     */
    public String linerazeWorkingTime() {
        String out;
        if (workTime.isEmpty())
            out = ResHelp.getInstance().s(R.string.unknown_title);
        else {
            out = workTime.get(0).workTime();
            for (int i = 1; i < workTime.size(); i++)
                out += String.format(", %s", workTime.get(i).workTime().toLowerCase());
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PickupDeliveryMethod)) return false;

        PickupDeliveryMethod that = (PickupDeliveryMethod) o;

        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber) : that.phoneNumber != null)
            return false;
        if (processingTime != null ? !processingTime.equals(that.processingTime) : that.processingTime != null)
            return false;
        if (route != null ? !route.equals(that.route) : that.route != null) return false;
        if (workTime != null ? !workTime.equals(that.workTime) : that.workTime != null)
            return false;

        // The pickup fields are compared first and the base class has the final say, while
        // hashCode uses only the pickup fields.
        return super.equals(that);
    }

    @Override
    public int hashCode() {
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + (workTime != null ? workTime.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (route != null ? route.hashCode() : 0);
        result = 31 * result + (processingTime != null ? processingTime.hashCode() : 0);
        return result;
    }

    /**
     * Passes the localized unknown title to Utils.firstNonEmptyString together with the candidate
     * fields in the order address, name, description, route.
     */
    public String getTitle() {
        String def = ResHelp.getInstance().s(R.string.unknown_title);
        return Utils.firstNonEmptyString(def, address, name, description, route);
    }


    public static class JD extends JsonDeserializer<PickupDeliveryMethod> {

        @Override
        public PickupDeliveryMethod deserialize(JsonParser jsonParser,
                                                DeserializationContext deserializationContext) throws IOException,
                JsonProcessingException {
            // Reads the whole object as a tree, so each key can be looked up by name in any order.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            PickupDeliveryMethod out = new PickupDeliveryMethod();
            JsonNode value = node.get("Address");
            // An absent key keeps the constructor default. A present key holding a non-string
            // value gives null from textValue().
            if (value != null)
                out.address = value.textValue();

            value = node.get("Route");
            if (value != null)
                out.route = value.textValue();

            value = node.get("WorkTime");
            if (value != null) {
                // Builds the ArrayList<TimeRange> type explicitly, because a bare ArrayList class
                // token would lose the element type and yield generic maps.
                CollectionType type = Jackson.mapper.getTypeFactory().constructCollectionType(ArrayList.class, TimeRange.class);
                JsonParser contentParser = value.traverse();
                contentParser.setCodec(Jackson.mapper);
                out.workTime = Jackson.mapper.readValue(contentParser, type);
            }
            value = node.get("Phone");
            if (value != null)
                out.phoneNumber = Jackson.mapper.treeToValue(value, PhoneNumber.class);

            value = node.get("ProcessingTime");
            if (value != null)
                out.processingTime = Jackson.mapper.treeToValue(value, TimeRange.class);
            // The base-class fields are filled last, from the same tree.
            DeliveryMethod.deserialize(out, node);
            return out;
        }
    }

    public static class JS extends JsonSerializer<PickupDeliveryMethod> {
        @Override
        public void serialize(PickupDeliveryMethod item, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
            // Writes one flat object: first the base fields from DeliveryMethod.serialize, then
            // the pickup keys under the same names JD reads, so the output can be parsed back by
            // JD.
            jgen.writeStartObject();
            DeliveryMethod.serialize(item, jgen);
            jgen.writeStringField("Address", item.address);
            jgen.writeStringField("Route", item.route);
            jgen.writeFieldName("WorkTime");
            Jackson.mapper.writeValue(jgen, item.workTime);
            jgen.writeFieldName("Phone");
            // PhoneNumber's own serializer turns this into a bare number.
            Jackson.mapper.writeValue(jgen, item.phoneNumber);
            jgen.writeFieldName("ProcessingTime");
            Jackson.mapper.writeValue(jgen, item.processingTime);
            jgen.writeEndObject();
        }
    }
}
