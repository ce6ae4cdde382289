/*
 * Provides the single ObjectMapper shared across this package, built on a shared JsonFactory and
 * used by the custom serializers here.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Jackson {
    public final static JsonFactory factory = new JsonFactory();
    public final static ObjectMapper mapper = new ObjectMapper(factory);

    static {
        // Unknown JSON keys are skipped instead of failing binding; this runs once when the class
        // initializes, before any use of mapper.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
