package com.zallazo.wifiscanner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegate;

import com.zallazo.wifiscanner.R;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("doctor-app", MODE_PRIVATE);
        sharedPreferences.edit();
        // Dark mode is assumed when the key has never been written.
        AppCompatDelegate.setDefaultNightMode(sharedPreferences.getBoolean("is_dark_mode", true)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_splash);
        // The no-argument Handler posts to this thread's looper after 1500 ms.
        new Handler().postDelayed(() -> {
            // The hand-over: MainActivity opens and the splash leaves the back stack. A splash
            // that the night mode above recreated is destroyed by then: only its successor opens.
            if (isDestroyed()) {
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1500);
    }
}
