/*
 * Gives read-only access to a push message's data map, whose keys are chosen by the sender. The
 * tests show its title, body, imageUrl and action fields shaping the notification.
 */
package com.soldania.flashlight.message;

import java.util.Map;

/**
 * The fields of a push message's data; a getter returns null when the message lacks its key.
 */
public class MessagePayload {

    private final Map<String, String> data;

    /**
     * The map is kept as given, not copied. A null map is accepted here but makes every getter
     * throw NullPointerException.
     */
    public MessagePayload(Map<String, String> data) {
        this.data = data;
    }

    public String getTitle() {
        return data.get("title");
    }

    public String getBody() {
        return data.get("body");
    }

    public String getImageUrl() {
        return data.get("imageUrl");
    }

    public String getActionType() {
        return data.get("actionType");
    }

    public String getActionDestination() {
        return data.get("actionDestination");
    }
}
