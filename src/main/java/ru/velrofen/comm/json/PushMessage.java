/*
 * Wraps the "data" object of a push payload. toString and getId read through to it, so both need
 * data to be present.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PushMessage {
    @JsonProperty("data")
    public PushMessageData data;

    @Override
    public String toString() {
        return data.toString();
    }

    @JsonIgnore
    public String getId() {
        return data.id;
    }
}
