/*
 * Turns an incoming message payload into a system notification. showNotification reads the title,
 * body, optional image URL and an action, downloads the image on the calling thread when a URL is
 * given, builds a PendingIntent for the action and posts the result on the "myChannel" channel
 * under a fixed id. activityRegistry limits which activity names an "activity" action may open.
 * playDefaultSound separately plays the app's raw notification sound.
 */
package com.soldania.flashlight.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.soldania.flashlight.MainActivity;
import com.soldania.flashlight.R;
import com.soldania.flashlight.message.MessagePayload;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    /**
     * Only names put here can be opened by an "activity" action; any other name falls through to
     * the caller's intent.
     */
    Map<String, Class> activityRegistry = new HashMap<String, Class>();
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        activityRegistry.put("MainActivity", MainActivity.class);
    }


    /**
     * Blocks on the network, so it must run off the main thread; returns null on an IOException or
     * when the stream cannot be decoded, and decoding finishes before the finally block
     * disconnects.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();

            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Plays the raw resource named notification through an android.resource URI; any exception
     * from the lookup or playback is printed and otherwise ignored.
     */
    public void playDefaultSound() {
        try {
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showNotification(MessagePayload payload, Intent intent) {
        String body = payload.getBody();
        String title = payload.getTitle();
        String imageUrl = payload.getImageUrl();
        String actionType = payload.getActionType();
        String actionDestination = payload.getActionDestination();

        Bitmap bitmap = null;
        // A null URL skips the download, and a failed download also leaves bitmap null, which
        // selects the text style below.
        if (imageUrl != null) {
            bitmap = downloadBitmap(imageUrl);
        }

        PendingIntent pendingIntent = null;

        // A "url" action opens actionDestination with ACTION_VIEW, and the caller's intent is not
        // used on this path.
        if ("url".equals(actionType)) {
            Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            pendingIntent = PendingIntent.getActivity(context, 0, actionIntent, 0);
        } else if ("activity".equals(actionType) && activityRegistry.containsKey(actionDestination)) {
            intent = new Intent(context, activityRegistry.get(actionDestination));
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            // The default reuses the caller's intent; CLEAR_TOP with SINGLE_TOP brings an existing
            // instance forward instead of stacking another, and FLAG_CANCEL_CURRENT replaces any
            // earlier PendingIntent with code 0 so the new extras apply.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }


        // The channel id "myChannel" must match the channel created below before notify on API 26
        // and up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "myChannel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(title).setContentIntent(pendingIntent);
        // Without an image the whole body shows expanded in BigTextStyle; with one,
        // BigPictureStyle shows the bitmap under the title and the body with its HTML stripped.
        if (bitmap == null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(body);
            builder.setStyle(bigTextStyle);
        } else {
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
            pictureStyle.setBigContentTitle(title);
            pictureStyle.setSummaryText(Html.fromHtml(body).toString());
            pictureStyle.bigPicture(bitmap);
            builder.setStyle(pictureStyle);
        }
        // This small icon replaces the launcher icon set above, and the content text keeps the raw
        // body.
        builder.setSmallIcon(R.drawable.ic_add_alert_black_24dp)
                .setContentText(body);

        Notification notification = builder.build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one with an existing id keeps that channel, so
        // repeating this for each notification does not add new ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("myChannel", "myChannelName", importance);
            manager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 200 makes each new notification replace the previous one instead of
        // stacking beside it.
        manager.notify(200, notification);
    }


}
