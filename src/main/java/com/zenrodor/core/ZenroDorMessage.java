package com.zenrodor.core;

/**
 * A message a push platform delivered: the title and content its notification showed and the
 * payload it carried.
 */
public class ZenroDorMessage {

    private final String title;

    private final String content;

    private final String payload;

    public ZenroDorMessage(String title, String content, String payload) {
        this.title = title;
        this.content = content;
        this.payload = payload;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPayload() {
        return payload;
    }
}
