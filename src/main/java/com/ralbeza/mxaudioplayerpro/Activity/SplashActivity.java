/*
 * Splash screen that checks a batch of twelve permissions and then opens MainActivity after a
 * one-second delay. A stored UserPref login flag decides whether permissions are checked at all.
 * On API 23 and above, missing permissions are requested with code 200, and
 * onRequestPermissionsResult decides whether to continue. Every path that continues goes through
 * initialisecontrols. It starts MyService, calls AdMobUtil.loadInterestial with the interstitial
 * unit id, launches MainActivity and finishes this activity.
 */
package com.ralbeza.mxaudioplayerpro.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.util.AdMobUtil;
import com.ralbeza.mxaudioplayerpro.util.MyService;
import com.ralbeza.mxaudioplayerpro.util.UserPref;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SplashActivity extends Activity {
    private HashMap<String, String> map;

    private ArrayList<String> folder_count;
    private ArrayList<String> total_count;
    private ArrayList<String> folder_name;
    private ArrayList<String> folder_path;
    TelephonyManager telephonyManager;
    public File[] list;
    UserPref userPref;
    /**
     * Set from grantResults; within this class, only networkState and internet are read
     * afterwards.
     */
    boolean networkState, killBackProcess, useFingerPrint, internet, bootComplet, package_usage_state, alertw,
            writeSettings, writeExternal, readPhoneState, readExternalStorage, getTask;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults by index 0 to 11 in exactly
     * this order, so inserting or reordering an entry shifts every flag.
     */
    String perms[] = {Manifest.permission.GET_TASKS, Manifest.permission.KILL_BACKGROUND_PROCESSES,
            Manifest.permission.USE_FINGERPRINT, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.RECEIVE_BOOT_COMPLETED,
            "android.permission.PACKAGE_USAGE_STATS", Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    /**
     * Must match the literal case 200 in onRequestPermissionsResult.
     */
    int permsRequestCode = 200;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_splash);

        folder_count = new ArrayList<String>();
        total_count = new ArrayList<String>();
        folder_name = new ArrayList<String>();
        folder_path = new ArrayList<String>();
        map = new HashMap<String, String>();
        userPref = new UserPref(this);

        // 0 means not yet confirmed; it is set to 1 only when every permission is already granted
        // at startup, not after a request.
        if (userPref.getisLogin() == 0) {
            if (shouldAskPermission()) {
                int permissionGetTask = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.GET_TASKS);
                int permissionKillBack = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.KILL_BACKGROUND_PROCESSES);
                int permissionUseFingerPrints = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.USE_FINGERPRINT);
                int permissionACCESS_NETWORK_STATE = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_NETWORK_STATE);
                int permissionReadExt = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionPhoneState = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE);
                int permissionInternet = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.INTERNET);
                int permissionRECEIVE_BOOT_COMPLETED = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.RECEIVE_BOOT_COMPLETED);
                int permissionPACKAGE_USAGE_STATS = ContextCompat.checkSelfPermission(SplashActivity.this, "android.permission.PACKAGE_USAGE_STATS");
                int permAlert_w = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.SYSTEM_ALERT_WINDOW);
                int permissionWriteSetting = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_SETTINGS);
                int permissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Any one missing permission requests the whole array; the activity then waits for
                // onRequestPermissionsResult and does not navigate by itself.
                if (permissionGetTask != PackageManager.PERMISSION_GRANTED ||
                        permissionKillBack != PackageManager.PERMISSION_GRANTED ||
                        permissionUseFingerPrints != PackageManager.PERMISSION_GRANTED ||
                        permissionACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED ||
                        permissionReadExt != PackageManager.PERMISSION_GRANTED ||
                        permissionPhoneState != PackageManager.PERMISSION_GRANTED ||
                        permissionInternet != PackageManager.PERMISSION_GRANTED ||
                        permissionRECEIVE_BOOT_COMPLETED != PackageManager.PERMISSION_GRANTED ||
                        permissionPACKAGE_USAGE_STATS != PackageManager.PERMISSION_GRANTED ||
                        permAlert_w != PackageManager.PERMISSION_GRANTED ||
                        permissionWriteSetting != PackageManager.PERMISSION_GRANTED ||
                        permissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(perms, permsRequestCode);
                } else {
                    userPref.setisLogin(1);
                    initialisecontrols();
                }
            } else {
                // Below API 23 no runtime request is made, so it proceeds straight to
                // initialisecontrols.
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                initialisecontrols();
            }
        } else {
            initialisecontrols();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean shouldAskPermission() {
        // LOLLIPOP_MR1 is API 22, so runtime requests apply from API 23 upward.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // If the request is interrupted, grantResults can be empty; the index reads then throw,
        // the catch below swallows the exception, and the splash screen stays open.
        try {
            switch (permsRequestCode) {
                case 200:
                    getTask = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    killBackProcess = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    useFingerPrint = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    networkState = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    readExternalStorage = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    readPhoneState = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    internet = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    bootComplet = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    package_usage_state = grantResults[8] == PackageManager.PERMISSION_GRANTED;
                    alertw = grantResults[9] == PackageManager.PERMISSION_GRANTED;
                    writeSettings = grantResults[10] == PackageManager.PERMISSION_GRANTED;
                    writeExternal = grantResults[11] == PackageManager.PERMISSION_GRANTED;

                    // On the first response, it continues only if network state and internet are
                    // granted, recording that with setOnRequestPerm(1); otherwise it shows a toast
                    // and stays here. Once that flag is 1, later responses continue whatever the
                    // results.
                    if (userPref.getOnRequestPerm() == 0) {
                        if (networkState && internet) {
                            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            userPref.setOnRequestPerm(1);
                            initialisecontrols();
                        } else {
                            Toast.makeText(SplashActivity.this, "permission Denied please give the permission", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        initialisecontrols();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialisecontrols() {
        try {
            // A no-argument Handler binds to the calling thread's looper, here the main thread;
            // the 1000 ms delay is how long the splash stays up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent serviceIntent = new Intent(SplashActivity.this, MyService.class);
                    startService(serviceIntent);
                    AdMobUtil.loadInterestial(SplashActivity.this, getResources().getString(R.string.interstitial_ad_unit_id));
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    // finish removes the splash from the back stack, so pressing Back in
                    // MainActivity does not return here.
                    finish();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
