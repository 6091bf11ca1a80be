/*
 * Drives MainActivity under Robolectric. Each test calls FlashlightStart.prepareDevice before
 * building the activity, then checks the torch through the fake CameraManager, the icon resource,
 * toasts, started intents, logs and the permission request. Two tests force SDK_INT to Lollipop
 * MR1 to take the older android.hardware.Camera path, and one of them adds a shadow whose open()
 * throws. The activity's fields flashlightImage, mediaPlayer and torchOn are read directly.
 */
package com.soldania.flashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.google.firebase.iid.InstanceIdResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch(boolean flash, boolean cameraPermission) {
        FlashlightStart.prepareDevice(flash, cameraPermission);
        // When this returns, the launch-time torch and permission steps have already run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean torchOn(MainActivity activity) {
        // Reads the mode MainActivity last set through CameraManager.setTorchMode for camera "0".
        return shadowOf(activity.getSystemService(CameraManager.class)).getTorchMode("0");
    }

    private int iconShown(MainActivity activity) {
        // Gives the drawable resource the image was set from, which the tests compare with
        // R.drawable.on or R.drawable.off.
        return shadowOf(activity.flashlightImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchTurnsTheTorchOnAndShowsTheBanner() {
        MainActivity activity = launch(true, true);

        assertTrue(torchOn(activity));
        assertTrue(activity.flashlightImage.isEnabled());
        assertEquals(R.drawable.on, iconShown(activity));
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // The first child is the stub AdView, which never loads an ad, so only its presence is
        // checked.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    /** Taps the image; checks that the tap started a new click sound. */
    private void tap(MainActivity activity) {
        MediaPlayer before = activity.mediaPlayer;
        activity.flashlightImage.performClick();
        // Each tap must replace mediaPlayer with a new player, so the old one is compared by
        // identity.
        assertNotSame(before, activity.mediaPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void tapsToggleTheTorchWithIconAndSound() {
        MainActivity activity = launch(true, true);

        // Launch already turned the torch on, so the first tap turns it off and the second turns
        // it back on.
        tap(activity);
        assertFalse(torchOn(activity));
        assertEquals(R.drawable.off, iconShown(activity));
        tap(activity);
        assertTrue(torchOn(activity));
        assertEquals(R.drawable.on, iconShown(activity));
    }

    @Test
    public void tapWithoutFlashOnlyShowsAToast() {
        MainActivity activity = launch(false, true);

        activity.flashlightImage.performClick();
        assertEquals("No flash available on your device", ShadowToast.getTextOfLatestToast());
        // The torch is still on after the tap. Launch sets it even without the flash feature, and
        // the tap only toasts.
        assertTrue(torchOn(activity));
    }

    @Test
    public void theCameraPermissionAnswerEnablesTheImageOrIsRefused() {
        MainActivity activity = launch(true, false);
        String[] camera = {Manifest.permission.CAMERA};

        // Without the permission, launch disables the image and requests CAMERA with request code
        // 50.
        assertFalse(activity.flashlightImage.isEnabled());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(50, request.requestCode);
        assertArrayEquals(camera, request.requestedPermissions);

        // A denial toasts and leaves the image disabled.
        activity.onRequestPermissionsResult(50, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied for the Camera", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.flashlightImage.isEnabled());
        // Clears the last toast, so the next assertion proves that a fresh toast was shown.
        ShadowToast.reset();
        // Empty arrays, which Android gives when the request is cancelled, count as a denial too.
        activity.onRequestPermissionsResult(50, new String[0], new int[0]);
        assertEquals("Permission Denied for the Camera", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.flashlightImage.isEnabled());

        // Only a granted CAMERA result enables the image.
        activity.onRequestPermissionsResult(50, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.flashlightImage.isEnabled());
    }

    private void assertStoreOpened(MainActivity activity, String uri) {
        // getNextStartedActivity takes the oldest started intent not yet read, so the calls check
        // the intents in launch order.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    @Test
    public void menuAndRateButtonOpenTheStore() {
        MainActivity activity = launch(true, true);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.more));
        assertStoreOpened(activity, "market://search?q= Example Apps");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertStoreOpened(activity, "market://details?id=com.example.flashlight");
        // A layout view also has the id R.id.rate, and its click opens the same details URI as the
        // menu item.
        activity.findViewById(R.id.rate).performClick();
        assertStoreOpened(activity, "market://details?id=com.example.flashlight");
    }

    @Test
    public void backTurnsTheTorchOffAndFinishes() {
        MainActivity activity = launch(true, true);

        activity.onBackPressed();
        assertFalse(torchOn(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTokenIsLogged() {
        MainActivity activity = launch(true, true);

        // The result is built here rather than fetched, so the test needs no token from Firebase.
        new TokenLogListener(activity).onSuccess(new InstanceIdResult() {
            public String getId() {
                return "id";
            }

            public String getToken() {
                return "token-1";
            }
        });
        assertEquals("token-1", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);
    }

    private static void legacyDevice() {
        // setTorchMode exists only from API 23, so this SDK_INT makes MainActivity take its legacy
        // branch, which uses android.hardware.Camera.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /** Camera.open() on a phone whose camera another app holds. */
    @Implements(Camera.class)
    public static class CameraInUse {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = CameraInUse.class)
    public void belowApi23ACameraInUseLeavesTheTorchOff() {
        legacyDevice();
        MainActivity activity = launch(true, true);

        // Launch completes, so MainActivity catches the open() failure. torchOn stays false after
        // launch and after a tap.
        assertFalse(activity.torchOn);
        activity.flashlightImage.performClick();
        assertFalse(activity.torchOn);
    }

    @Test
    public void belowApi23TheCameraIsReleasedOnStopAndTakenAgainOnStart() {
        legacyDevice();
        FlashlightStart.prepareDevice(true, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Read by reflection under the name "camera", so renaming that field in MainActivity
        // breaks this test.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // pause() then stop() follows Android's order, and after stop the first Camera must be
        // released.
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        // start() alone, with no new create, must open a fresh Camera, start its preview and set
        // torch flash mode again.
        controller.start();
        Camera reopened = ReflectionHelpers.getField(controller.get(), "camera");
        assertTrue(shadowOf(reopened).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, reopened.getParameters().getFlashMode());
    }
}
