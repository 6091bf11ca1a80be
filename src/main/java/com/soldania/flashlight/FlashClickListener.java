/*
 * Handles taps on the flashlight image: with a flash it toggles the torch by reading the
 * activity's torchOn flag and calling turnOff or turnOn, and without one it only shows a short
 * toast.
 */
package com.soldania.flashlight;

import android.view.View;
import android.widget.Toast;

class FlashClickListener implements View.OnClickListener {

    final MainActivity activity;
    final boolean flashAvailable;

    FlashClickListener(MainActivity activity, boolean flashAvailable) {
        this.activity = activity;
        this.flashAvailable = flashAvailable;
    }

    @Override
    public void onClick(View v) {
        if (flashAvailable) {
            if (activity.torchOn) {
                activity.turnOff();
            } else {
                activity.turnOn();
            }
        } else {
            Toast.makeText(activity, "No flash available on your device", Toast.LENGTH_SHORT).show();
        }
    }
}
