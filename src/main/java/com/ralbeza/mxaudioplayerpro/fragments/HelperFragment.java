package com.ralbeza.mxaudioplayerpro.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Base fragment for tabs that read external storage. checkPermission calls permissionGranted at
 * once when READ_EXTERNAL_STORAGE is held, otherwise asks for it; a refusal calls hideViews.
 */
public abstract class HelperFragment extends Fragment {

    private static final int PERMISSION_REQUEST_CODE = 1000;

    protected View view;

    protected void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted();
            } else {
                hideViews();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores a view of the subclass's layout (SongFragment passes relativess); the permission
     * flow itself does not use it.
     */
    protected void setView(View view) {
        this.view = view;
    }

    protected abstract void permissionGranted();

    protected abstract void hideViews();
}
