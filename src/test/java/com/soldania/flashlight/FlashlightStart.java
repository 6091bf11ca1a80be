/*
 * Launches MainActivity under Robolectric with native graphics and writes a PNG of its window.
 * prepareDevice sets up the fakes that MainActivityTest also reuses. It must run before the
 * activity is built, because the activity acts on the camera, the flash feature and the permission
 * at launch.
 */
package com.soldania.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric is the app's Android. It does the device's part, launches MainActivity
 * as Android does and saves the window to target/screen.png. Run it with
 * {@code mvn -B test -Dtest=FlashlightStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightStart {

    /**
     * What the phone and Android do before the app runs: camera "0" with (or without) a flash, the
     * camera permission (or not), media that plays, and the Firebase provider that the manifest
     * declares.
     */
    static void prepareDevice(boolean flash, boolean cameraPermission) {
        Application application = RuntimeEnvironment.getApplication();
        // Camera id "0" is the id from which MainActivityTest reads the torch mode.
        shadowOf(application.getSystemService(CameraManager.class))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(application.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        if (cameraPermission) {
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        }
        // Every media source is reported as 200 ms long with no preparation delay, so the click
        // sound can play. Without a provider, ShadowMediaPlayer fails on sources it has no info
        // for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Creates FirebaseInitProvider under the authority the manifest would give it, so the
        // default FirebaseApp exists when the activity starts, as on a device.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.soldania.flashlight.firebaseinitprovider");
    }

    @Test
    public void start() throws Exception {
        prepareDevice(true, true);
        // setup() runs create, start, postCreate, resume and visible, so the decor view has a
        // laid-out size to copy.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative, so the file lands in target under the working directory, which is
        // the project root for the mvn run. Quality 100 has no effect for PNG, which is lossless.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
