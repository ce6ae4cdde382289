/*
 * Post delivery is a delivery method with no fields of its own. It only fixes the type to POST and
 * reuses DeliveryMethod's static helpers for JSON.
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

@JsonDeserialize(using = PostDeliveryMethod.JD.class)
@JsonSerialize(using = PostDeliveryMethod.JS.class)
public final class PostDeliveryMethod extends DeliveryMethod {
    public PostDeliveryMethod() {
        super();
        // Set after super(), so it replaces whatever type the base constructor leaves. The
        // deserializer depends on this, because it builds its instances through this constructor.
        type = DeliveryType.POST;
    }

    public static class JS extends JsonSerializer<PostDeliveryMethod> {
        @Override
        public void serialize(PostDeliveryMethod item, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
            // The base helper writes only fields, so this serializer opens and closes the object
            // around it.
            jgen.writeStartObject();
            DeliveryMethod.serialize(item, jgen);
            jgen.writeEndObject();
        }
    }

    public static class JD extends JsonDeserializer<PostDeliveryMethod> {

        @Override
        public PostDeliveryMethod deserialize(JsonParser jsonParser,
                                              DeserializationContext deserializationContext) throws IOException,
                JsonProcessingException {
            // Reads the object as a tree and hands it to the base helper, which fills the shared
            // fields of the new instance.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            PostDeliveryMethod out = new PostDeliveryMethod();
            DeliveryMethod.deserialize(out, node);
            return out;
        }
    }
}
