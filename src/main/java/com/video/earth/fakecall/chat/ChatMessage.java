package com.video.earth.fakecall.chat;

/**
 * One chat line: its type ("MSG_TYPE_SENT" or "MSG_TYPE_RECEIVED") and its text.
 */
public class ChatMessage {
    private final String type;
    private final String text;

    public ChatMessage(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
