package com.soldania.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch(boolean flash, boolean cameraPermission) {
        FlashlightStart.prepareDevice(flash, cameraPermission);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean torchOn(MainActivity activity) {
        return shadowOf(activity.getSystemService(CameraManager.class)).getTorchMode("0");
    }

    private int iconShown(MainActivity activity) {
        return shadowOf(activity.flashlightImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchTurnsTheTorchOnAndShowsTheBanner() {
        MainActivity activity = launch(true, true);

        assertTrue(torchOn(activity));
        assertTrue(activity.flashlightImage.isEnabled());
        assertEquals(R.drawable.on, iconShown(activity));
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
