/*
 * Receives the Firebase instance ID result requested in onCreate and writes its token to the
 * error-level log under the tag NEW_TOKEN.
 */
package com.soldania.flashlight;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

class TokenLogListener implements OnSuccessListener<InstanceIdResult> {

    final MainActivity activity;

    TokenLogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InstanceIdResult result) {
        Log.e("NEW_TOKEN", result.getToken());
    }
}
