/*
 * Handles clicks for the rate button. It holds MainActivity and, on each click, starts an
 * ACTION_VIEW intent for a market details URI, which the store app resolves.
 */
package com.soldania.flashlight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {

    final MainActivity activity;

    RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the same store page as the menu's rate entry.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.flashlight"));
        activity.startActivity(intent);
    }
}
