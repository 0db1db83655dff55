package com.zallazo.wifiscanner.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.g_2;

import com.zallazo.wifiscanner.R;

import e.i_2;
import e.k_2;

public class SplashActivity extends i_2 {
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("doctor-app", MODE_PRIVATE);
        sharedPreferences.edit();
        // Dark mode is assumed when the key has never been written. The flag selects 2, otherwise
        // 1.
        k_2.v(sharedPreferences.getBoolean("is_dark_mode", true) ? 2 : 1);
        setContentView(R.layout.activity_splash);
        // The no-argument Handler posts to this thread's looper after 1500 ms.
        new Handler().postDelayed(new g_2(5, this), 1500);
    }
}
