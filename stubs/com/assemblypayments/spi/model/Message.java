// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

import java.util.Map;

public class Message {

    public enum SuccessState {
        UNKNOWN,
        SUCCESS,
        FAILED
    }

    private final String id;
    private final String eventName;
    private final Map<String, Object> data;
    private final boolean needsEncryption;

    public Message(String id, String eventName, Map<String, Object> data, boolean needsEncryption) {
        this.id = id;
        this.eventName = eventName;
        this.data = data;
        this.needsEncryption = needsEncryption;
    }

    public String getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
