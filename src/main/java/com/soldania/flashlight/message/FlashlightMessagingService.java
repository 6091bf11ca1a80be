/*
 * Turns each push message into a notification and a sound. The message's data map is wrapped in
 * MessagePayload and passed to a new NotificationHelper, which posts the notification and then
 * plays the sound. The service itself keeps no state between messages.
 */
package com.soldania.flashlight.message;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldania.flashlight.MainActivity;
import com.soldania.flashlight.notification.NotificationHelper;

/**
 * Receives the push messages (those of the topic "Flashlight" among them) and shows each as a
 * notification with the notification sound.
 */
public class FlashlightMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // The MainActivity intent is what the notification opens when the payload names no other
        // action, as the tests check.
        notificationHelper.showNotification(new MessagePayload(remoteMessage.getData()),
                new Intent(this, MainActivity.class));
        notificationHelper.playDefaultSound();
    }
}
