package com.soldania.flashlight;

import android.util.Log;

class TokenLogListener implements b.a.a.a.g.e<com.google.firebase.iid.a_2> {

    final MainActivity activity;

    TokenLogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the string returned by the result at error level.
     */
    @Override
    public void a(com.google.firebase.iid.a_2 result) {
        Log.e("NEW_TOKEN", result.a());
    }
}
