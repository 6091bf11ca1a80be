/*
 * Runs a one-screen flashlight: taps on the image toggle the torch through turnOn and turnOff,
 * which use CameraManager torch mode on API 23 and up and the legacy Camera flash mode below it.
 * torchOn is the flag the click listener reads, while flashActive drives the icon and gates the
 * legacy off path. onStart switches the torch on whenever the screen becomes visible and onStop
 * releases the legacy camera. onCreate also wires the camera permission request, a Firebase topic
 * subscription, a rectangle ad and the rate button.
 */
package com.soldania.flashlight;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity  {
    ImageView flashlightImage;
    /**
     * Read by FlashClickListener to choose turnOn or turnOff; on API 23+ it changes only after
     * setTorchMode succeeds.
     */
    boolean torchOn = false;
    /**
     * Chooses the drawable in updateIcon; on the legacy path it also decides whether turnOff
     * touches the camera at all.
     */
    private boolean flashActive;
    private boolean hasFlash;
    /**
     * Legacy camera used only below API 23; null until openCamera succeeds and again after onStop
     * releases it.
     */
    private Camera camera;
    private Button rateButton;
    Camera.Parameters cameraParameters;
    MediaPlayer mediaPlayer;
    private AdView adView;

    /**
     * Opens the legacy camera at most once; if opening fails, camera stays null and the error is
     * only logged, so callers leave the flash as it is.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (RuntimeException ex) {
                Log.e("Camera Error. ", ex.getMessage());
            }
        }
    }


    /**
     * Creates a new MediaPlayer for every click sound, both branches loading the same resource;
     * PlayerCompletionListener releases each player once playback ends.
     */
    private void playSound() {
        if (flashActive) {
            mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound);

        } else
            mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound);
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(MainActivity.this));
        mediaPlayer.start();
    }

    /**
     * Follows flashActive, not torchOn, so the icon reflects whichever of the two flags the
     * calling path last set.
     */
    private void updateIcon() {
        if (flashActive) {
            flashlightImage.setImageResource(R.drawable.on);
        } else {
            flashlightImage.setImageResource(R.drawable.off);
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void turnOff() {
        // From API 23 the torch is switched through CameraManager without holding a camera, always
        // on the first camera id in the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            // If setTorchMode throws CameraAccessException, torchOn, the icon and the sound are
            // all left as they were.
            try {
                String cameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(cameraId, false);
                torchOn = false;
                flashlightImage.setImageResource(R.drawable.off);
                playSound();
            } catch (CameraAccessException ignored) {
            }

        } else {
            // Below API 23 a missing camera ends the call with every flag untouched.
            openCamera();
            if (camera == null) {
                return;
            }
            // The flash is switched off only when torchOn and flashActive are both true; otherwise
            // the camera is left as it is and only the flags below change.
            if (torchOn) {
                if (!flashActive) {
                    return;
                }
                playSound();
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.stopPreview();
                flashActive = false;

                updateIcon();
            }
            // Runs whether or not the flash was switched off above, so any legacy turnOff that got
            // a camera ends with flashActive true and torchOn false.
            flashActive = true;
            torchOn = false;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void turnOn() {
        // Each failure path returns early, so the flags at the end are set only after a torch call
        // that went through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            String cameraId;
            try {
                cameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(cameraId, true);
                torchOn = true;
                flashlightImage.setImageResource(R.drawable.on);
                playSound();
            } catch (CameraAccessException ignored) {
                return;
            }
        } else {
            // The icon and sound come before the camera is opened, so they still run when
            // openCamera fails and the method returns.
            updateIcon();
            playSound();
            openCamera();
            if (camera == null) {
                return;
            }
            cameraParameters = camera.getParameters();

            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            // The preview is started with torch mode already applied; turnOff is the path that
            // stops it again.
            camera.startPreview();
            flashActive = true;
        }
        flashActive = true;
        torchOn = true;
    }

    @Override
    public void onBackPressed() {
        // Switches the torch off before finishing, so leaving with the back key does not leave it
        // lit.
        turnOff();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        flashlightImage = findViewById(R.id.imageFlashlight);
        // flashActive is still false at this point, so the off drawable shows first.
        updateIcon();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        rateButton = findViewById(R.id.rate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // Passing this activity scopes the success listener to it, so TokenLogListener logs the
        // token only while the activity is active.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new TokenLogListener(MainActivity.this));


        // Subscribes this install to the "Flashlight" topic so messages sent to that topic reach
        // it.
        FirebaseMessaging.getInstance().subscribeToTopic("Flashlight");

        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // The image stays disabled until the camera permission is granted; the request below runs
        // on every create, and code 50 is matched in onRequestPermissionsResult.
        boolean permission = (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        flashlightImage.setEnabled(permission);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                50);

        // hasFlash is read once here; the click listener keeps that value for the life of the
        // activity.
        flashlightImage.setOnClickListener(new FlashClickListener(MainActivity.this, hasFlash));

        // The ad SDK is initialized before the AdView is created and added to the banner
        // container.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this,
                getString(R.string.rectangle_ad_unit_id), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // AdEventListener's callbacks are all empty, so setting it has no visible effect on the
        // screen.
        adView.setAdListener(new AdEventListener(MainActivity.this));
        adView.loadAd();
        rateButton.setOnClickListener(new RateClickListener(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Both items hand a market: URI to another app; startActivity throws
        // ActivityNotFoundException when no app handles that scheme.
        if (id == R.id.more) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q= Example Apps"));
            startActivity(intent);
        } else if (id == R.id.rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.flashlight"));
            startActivity(intent);
        }
        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 50 is the request made in onCreate; an empty grantResults array, as from a
            // cancelled request, is treated as a denial and only shows the toast.
            case 50: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    flashlightImage.setEnabled(true);
                } else {
                    Toast.makeText(MainActivity.this, "Permission Denied for the Camera", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lights the torch each time the activity becomes visible, before any tap; below API 23
        // this also reopens the camera released in onStop.
        turnOn();
        updateIcon();
    }

    /** Below API 23 the legacy camera is released for other apps; onStart opens it again. */
    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }

}
