/*
 * Base class for activities that must hold READ_EXTERNAL_STORAGE before loading media. A subclass
 * calls checkPermission and implements permissionGranted to load its content and hideViews for the
 * refused case. The answer arrives later through onRequestPermissionsResult, so permissionGranted
 * may run either during checkPermission or in that callback.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity for screens that read external storage. checkPermission calls permissionGranted
 * at once when READ_EXTERNAL_STORAGE is held, otherwise asks for it; a refusal calls hideViews.
 */
public abstract class HelperActivity extends AppCompatActivity {

    /**
     * Tags this class's own request so that onRequestPermissionsResult can pick out its answer;
     * results with any other code go to the superclass unchanged.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;

    protected void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a refusal and leads to hideViews.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted();
            } else {
                hideViews();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected abstract void permissionGranted();

    protected abstract void hideViews();
}
