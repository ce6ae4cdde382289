/*
 * Message ID and text from a push payload; toString returns just the text.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushMessageData {
    @JsonProperty("MessageID")
    public String id;
    @JsonProperty("message")
    public String msg;

    @Override
    public String toString() {
        return msg;
    }
}
