/*
 * Releases each click-sound MediaPlayer when its playback completes, since playSound creates a new
 * player for every sound.
 */
package com.soldania.flashlight;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;

    PlayerCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
