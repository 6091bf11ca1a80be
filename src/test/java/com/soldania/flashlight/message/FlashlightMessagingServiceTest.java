/*
 * Checks the notification that FlashlightMessagingService posts for a push message: its channel,
 * texts and sound, and what a tap opens. Each case builds a RemoteMessage from key/value pairs,
 * runs a new service through Robolectric and reads back notification id 200 from the fake
 * NotificationManager. The media provider records every sound source played. A local HTTP server
 * serves a real PNG for the picture case.
 */
package com.soldania.flashlight.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;
import com.soldania.flashlight.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightMessagingServiceTest {

    /**
     * JUnit makes a new instance per test, so this list grows only across the receive calls of one
     * test, and its last entry is the latest sound.
     */
    private final List<DataSource> played = new ArrayList<>();

    /** Delivers a push message with the given data keys and values; returns notification 200. */
    private Notification receive(String... data) {
        // A 400 ms duration lets the sound play, and every source played is recorded on the way.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
        RemoteMessage.Builder message = new RemoteMessage.Builder("topic@fcm");
        // data alternates key and value. For example, ("title", "Light") becomes addData("title",
        // "Light"). An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        FlashlightMessagingService service = Robolectric.setupService(FlashlightMessagingService.class);
        service.onMessageReceived(message.build());
        // Every message, whatever its data, is expected under id 200, so a later message replaces
        // the earlier notification.
        return shadowOf(service.getSystemService(NotificationManager.class)).getNotification(200);
    }

    private Intent contentIntent(Notification notification) {
        // The shadow PendingIntent keeps the Intent it was made from, which is what a tap would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageGivesNotificationAndSound() {
        Notification notification = receive("title", "Light", "body", "The torch is <b>on</b>");

        assertEquals("myChannel", notification.getChannelId());
        assertEquals("Light", notification.extras.getString(Notification.EXTRA_TITLE));
        // The body keeps its markup in both the text and big text extras. Only the summary in the
        // picture case has the tags removed.
        assertEquals("The torch is <b>on</b>", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("The torch is <b>on</b>", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        Intent intent = contentIntent(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // With no action, a tap brings an existing MainActivity forward instead of stacking a new
        // one, because CLEAR_TOP is combined with SINGLE_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        // The sound is the raw resource notification, addressed by an android.resource URI under
        // the app package.
        assertEquals(DataSource.toDataSource("android.resource://com.soldania.flashlight/raw/notification"),
                played.get(played.size() - 1));
    }

    @Test
    public void imageGivesBigPictureOrBigTextWhenItFails() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 bitmap encoded as PNG gives the server real image bytes to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 picks a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/light.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            // Only /light.png has a context, so /none.png gets the server's 404.
            exchange.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Notification picture = receive("title", "Light", "body", "The torch is <b>on</b>",
                    "imageUrl", address + "/light.png");
            // The picture was fetched and decoded, so the style is big picture. The body's HTML is
            // stripped for the summary, so "The torch is <b>on</b>" becomes "The torch is on".
            assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
            assertEquals("The torch is on", picture.extras.getString(Notification.EXTRA_SUMMARY_TEXT));

            Notification failed = receive("title", "Light", "body", "Off", "imageUrl", address + "/none.png");
            // The 404 makes the download fail, and the notification falls back to big text with
            // the body.
            assertEquals("Off", failed.extras.getString(Notification.EXTRA_BIG_TEXT));
        } finally {
            // Stops the server at once, even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void actionChoosesWhatTheNotificationOpens() {
        Intent url = contentIntent(receive("title", "Light", "body", "Off",
                "actionType", "url", "actionDestination", "https://example.com/torch"));
        // A url action opens actionDestination as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.com/torch", url.getDataString());

        Intent activity = contentIntent(receive("title", "Light", "body", "Off",
                "actionType", "activity", "actionDestination", "MainActivity"));
        assertEquals(MainActivity.class.getName(), activity.getComponent().getClassName());
        // Naming MainActivity starts it with no flags, unlike the default intent.
        assertEquals(0, activity.getFlags());

        Intent unknown = contentIntent(receive("title", "Light", "body", "Off",
                "actionType", "activity", "actionDestination", "SettingsActivity"));
        // An unknown activity name falls back to the default MainActivity intent with its flags.
        assertEquals(MainActivity.class.getName(), unknown.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, unknown.getFlags());
    }
}
