package com.google.firebase.messaging;

import java.util.Map;

/** Stand-in for the push SDK's message (not the SDK itself): the data a push carries. */
public class RemoteMessage {
    private final Map<String, String> data;

    /**
     * Built from a plain map in this stub, whereas the SDK's public constructor takes a Bundle.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + data;
    }
}
