package com.soldania.flashlight;

import android.util.Log;

class TokenLogListener implements com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.iid.InstanceIdResult> {

    final MainActivity activity;

    TokenLogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the string returned by the result at error level.
     */
    @Override
    public void onSuccess(com.google.firebase.iid.InstanceIdResult result) {
        Log.e("NEW_TOKEN", result.getToken());
    }
}
