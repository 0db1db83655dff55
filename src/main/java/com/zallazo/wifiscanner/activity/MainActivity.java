/*
 * Hosts the app's main screen: a navigation drawer, a bottom bar whose taps swap the fragment in
 * one frame and set the toolbar title, a My Codes button and a banner ad. onCreate finds and wires
 * every view and must finish before onClick or onBackPressed run, because both read the fields it
 * fills. One onClick serves all bottom-bar and toolbar views and branches on the view id. The ad
 * view is created in onCreate and released in onDestroy.
 */
package com.zallazo.wifiscanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.zallazo.wifiscanner.R;

import app.listener.ErrorLogAdListener;
import app.listener.MainActionListener;
import app.listener.MainMenuListener;

import androidx.appcompat.app.AppCompatActivity;

import app.scanner.CreateCategoryFragment;
import app.scanner.GenerateFragment;
import app.scanner.HistoryTabsFragment;
import app.scanner.ScanFragment;
import app.scanner.SettingsFragment;

import app.wifiqr.PermissionHelper;

import app.viewmodel.HistoryViewModel;

import java.io.File;

/**
 * Registered as the click listener for the bottom-bar views, the scan image, the navigation icon
 * and the My Codes button, so onClick must handle each of their ids.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Added to banner_container in onCreate; onDestroy checks it for null because it is assigned
     * only near the end of onCreate.
     */
    public AdView adView;

    public LinearLayout generateLayout;
    public LinearLayout historyLayout;
    public LinearLayout bottomDarkModeLayout;
    public LinearLayout bottomMoreLayout;

    public TextView toolbarTitleView;
    public ImageView scanImageView;
    public ImageView navigationIconView;
    public TextView myCodesButton;

    public static final int defaultFlags = 0;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Built in onCreate with this activity and used by onClick to ask for the camera permission
     * before the scan screen opens.
     */
    public PermissionHelper appHelper;

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onBackPressed() {
        // With the start drawer open, Back only closes it and the activity stays; otherwise the
        // default Back handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces whatever fragment sits in fragment_frame_layout with the given one. The transaction
     * is not added to the back stack, so Back never returns to the previously shown tab.
     */
    public final void showFragment(final Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
        backStackRecord.replace(R.id.fragment_frame_layout, fragment, null);
        // commit() schedules the transaction to run later on the main thread rather than running
        // it at once.
        backStackRecord.commit();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSharedPreferences("doctor-app", MODE_PRIVATE).edit();

        appHelper = new PermissionHelper(this);

        final HistoryViewModel historyViewModel = new ViewModelProvider(this).get(HistoryViewModel.class);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // No toolbar is passed, so the toggle is used only as a drawer listener and for its open
        // and close description strings.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle = actionBarDrawerToggle;
        // Register the toggle as a drawer listener
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // The toggle's icon matches a start drawer that is already open.
        actionBarDrawerToggle.syncState();


        // The storage, share, rate, version, attribution and more-apps entries are views in header
        // 0 of the navigation view, not menu items, so each one is found and wired separately.
        final NavigationView navigationView = (NavigationView) findViewById(R.id.main_nav_view);
        final View navigationHeaderView = navigationView.getHeaderView(0);
        TextView navigationStoragePathTextView = (TextView) navigationHeaderView
                .findViewById(R.id.navigation_storage_path_text_view);
        TextView navigationShareTextView = (TextView) navigationHeaderView
                .findViewById(R.id.navigation_share_app_text_view);
        TextView navigationRateUsTextView = (TextView) navigationHeaderView
                .findViewById(R.id.navigation_rate_us_text_view);
        TextView navigationAppVersionTextView = (TextView) navigationHeaderView
                .findViewById(R.id.navigation_app_version_text_view);
        TextView navigationAttributionTextView = (TextView) navigationHeaderView
                .findViewById(R.id.navigation_attribution_text_view);
        TextView navigationMoreAppsButton = (TextView) navigationHeaderView
                .findViewById(R.id.navigation_more_apps_text_view);
        LinearLayout navigationStorageLayout = (LinearLayout) navigationHeaderView
                .findViewById(R.id.navigation_storage_container_layout);


        // Only builds the Pictures/WifiQrCode path under public external storage to show it as
        // text; the directory is not created here.
        final File dirPicture = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(dirPicture, "WifiQrCode");
        String path = dir.getPath();
        navigationStoragePathTextView.setText(path);
        navigationAppVersionTextView.setText("App Version 1.1.7");

        // Five header entries share two listener classes; each listener receives this activity and
        // its own integer, which is the only thing that tells the entries apart.
        navigationShareTextView.setOnClickListener(new MainActionListener(this, 0));
        navigationRateUsTextView.setOnClickListener(new MainMenuListener(this, 0));
        navigationAttributionTextView.setOnClickListener(new MainActionListener(this, 1));
        navigationStorageLayout.setOnClickListener(new MainMenuListener(this, 1));
        navigationMoreAppsButton.setOnClickListener(new MainActionListener(this, 2));


        scanImageView = (ImageView) findViewById(R.id.bottom_bar_scan_image_view);
        // Glide loads the scan drawable into the bottom-bar image, which is also a click target.
        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.qr_scan)
                .into(scanImageView);

        generateLayout = (LinearLayout) findViewById(R.id.bottom_generate_lin_layout);
        historyLayout = (LinearLayout) findViewById(R.id.bottom_history_lin_layout);
        bottomDarkModeLayout = (LinearLayout) findViewById(R.id.bottom_dark_mode_lin_layout);
        bottomMoreLayout = (LinearLayout) findViewById(R.id.bottom_more_lin_layout);

        TextView bottomText = (TextView) findViewById(R.id.bottom_dark_mode_text_view);
        ImageView bottomIcon = (ImageView) findViewById(R.id.bottom_dark_mode_icon_image_view);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_app_title_text_view);
        navigationIconView = (ImageView) findViewById(R.id.tool_bar_navigation_icon_image_view);
        myCodesButton = (TextView) findViewById(R.id.btn_my_codes_text_view);
        myCodesButton.setVisibility(View.VISIBLE);
        myCodesButton.setOnClickListener(this);

        /*
        Bottom navigator
         */
        historyLayout.setOnClickListener(this);
        generateLayout.setOnClickListener(this);
        scanImageView.setOnClickListener(this);
        bottomMoreLayout.setOnClickListener(this);
        bottomDarkModeLayout.setOnClickListener(this);
        navigationIconView.setOnClickListener(this);


        // Generate is the first screen. Because onCreate runs again after the activity is
        // recreated, a recreated activity goes back to Generate and its title.
        showFragment(new GenerateFragment());
        toolbarTitleView.setText(getString(R.string.generate));

        // The banner is added to its container before loading; ErrorLogAdListener receives the
        // load callbacks.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        ErrorLogAdListener adListener = new ErrorLogAdListener();
        AdView currentAdView = adView;
        AdView.AdViewLoadConfig adViewLoadConfig = currentAdView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        currentAdView.loadAd(adViewLoadConfig);
    }

    @Override
    public void onClick(View view) {
        // Ids with no matching branch do nothing.
        int id = view.getId();

        if (id == R.id.bottom_generate_lin_layout) {
            showFragment(new GenerateFragment());
            toolbarTitleView.setText(getString(R.string.generate));

        } else if (id == R.id.bottom_history_lin_layout) {
            showFragment(new HistoryTabsFragment());
            toolbarTitleView.setText(getString(R.string.history));

        } else if (id == R.id.bottom_bar_scan_image_view) {
            // Returning early when the helper reports no camera permission leaves the current
            // fragment and toolbar title as they were.
            boolean isCameraPermissionGranted =
                    appHelper.requestPermission("camera", "");

            if (!isCameraPermissionGranted) {
                return;
            }

            showFragment(new ScanFragment());
            toolbarTitleView.setText(getString(R.string.scan));

        } else if (id == R.id.bottom_more_lin_layout) {
            showFragment(new CreateCategoryFragment());
            toolbarTitleView.setText(getString(R.string.more));

        } else if (id == R.id.bottom_dark_mode_lin_layout) {
            showFragment(new SettingsFragment());
            toolbarTitleView.setText(getString(R.string.action_settings));

        } else if (id == R.id.tool_bar_navigation_icon_image_view) {
            // The toolbar's navigation icon opens the drawer from the start edge, which
            // onBackPressed closes again.
            drawerLayout.openDrawer(GravityCompat.START);

        } else if (id == R.id.btn_my_codes_text_view) {
            // MyCodesActivity is started only when requestPermission returns true for read access
            // to external storage.
            PermissionHelper helper = new PermissionHelper(this);
            boolean hasPermission =
                    helper.requestPermission("Storage",
                            "android.permission.READ_EXTERNAL_STORAGE");
            if (hasPermission) {
                startActivity(new Intent(this, MyCodesActivity.class));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Destroying the ad view before super.onDestroy releases it while the activity is still
        // being torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The settings item is reported as handled and does nothing more; every other item goes to
        // the superclass.
        if (itemId == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
