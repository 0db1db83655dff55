/*
 * Shows a WiFi network passed in through the launching intent as a QR code, lists its name,
 * password and security beneath it, and lets the user recolor, save or share the image. onCreate
 * reads the extras, encodes a WiFi string into an 800 by 800 image file and loads it into
 * qrImageView with Glide. When the intent asks for it, onCreate also records one history row
 * through HistoryViewModel. A horizontal list of preset colors calls back into onColorClick, which
 * rewrites the displayed bitmap pixel by pixel. currentColor carries the last painted color
 * between taps, and the share button reads whatever bitmap the view holds at that moment.
 */
package com.zallazo.wifiscanner.activity;

import util.ColorUtils;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter;
import app.listener.ActivityActionListener;
import app.model.Dimensions;
import app.scan.result.WifiResult;
import app.wifiqr.PermissionHelper;
import app.wifiqr.QrImageSaver;

import com.bumptech.glide.Glide;
import com.zallazo.wifiscanner.R;

import androidx.appcompat.app.AppCompatActivity;

import encoder.QrCodeEncoder;

import app.history.HistoryItem;

import app.viewmodel.HistoryViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own color listener and click listener, so the adapter and both buttons route back
 * into the methods below.
 */
public class ResultActivity extends AppCompatActivity implements ColorAdapter.ColorListener, View.OnClickListener {

    public ImageView qrImageView;

    public ImageView navigationIcon;
    public TextView titleTextView;
    public TextView saveButton;

    public TextView urlTextView;
    public RecyclerView colorRecyclerView;

    public ArrayList<Dimensions> colors;
    public ColorAdapter colorAdapter;
    public static final int ZERO = 0;

    public String network, auth, password;

    public PermissionHelper shareHelper;
    public QrImageSaver saveHelper;

    public HistoryViewModel viewModel;

    public boolean insertHistory;

    /**
     * The color onColorClick treats as currently painted; it starts as black, so the first tap
     * replaces the black pixels.
     */
    public int currentColor = Color.BLACK;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);


        shareHelper = new PermissionHelper(this);
        saveHelper = new QrImageSaver(this);
        viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);


        titleTextView = findViewById(R.id.toolbar_app_title_text_view);
        navigationIcon = findViewById(R.id.tool_bar_navigation_icon_image_view);
        saveButton = findViewById(R.id.btn_save_result_text_view);
        TextView shareButton = findViewById(R.id.btn_share_result_text_view);

        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        titleTextView.setText("Result");
        Glide.with(this).load(R.drawable.ic_round_arrow_back_24).into(navigationIcon);


        navigationIcon.setOnClickListener(new ActivityActionListener(3, this));

        colorRecyclerView = findViewById(R.id.qr_result_color_recycler_view);
        colors = new ArrayList<>();
        // The adapter is attached while the list is still empty, so the entries added below appear
        // only after the notifyDataSetChanged call at the end of the palette setup.
        colorAdapter = new ColorAdapter(this, colors, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(linearLayoutManager);
        colorRecyclerView.setAdapter(colorAdapter);

        // Each addColor call adds the given entry to the list and returns a fresh one to fill in
        Dimensions midnight = new Dimensions();
        midnight.color = -15132304;
        midnight.colorRes = R.color.mid_night;
        Dimensions orange = ColorUtils.addColor(colors, midnight);
        orange.color = -43213;
        orange.colorRes = R.color.orange;
        Dimensions aqua = ColorUtils.addColor(colors, orange);
        aqua.color = -16711681;
        aqua.colorRes = R.color.aqua;
        Dimensions black = ColorUtils.addColor(colors, aqua);
        black.color = -16777216;
        black.colorRes = R.color.black;
        Dimensions gray = ColorUtils.addColor(colors, black);
        gray.color = -8355712;
        gray.colorRes = R.color.gray;
        Dimensions red = ColorUtils.addColor(colors, gray);
        red.color = -65536;
        red.colorRes = R.color.red;
        Dimensions maroon = ColorUtils.addColor(colors, red);
        maroon.color = -8388608;
        maroon.colorRes = R.color.maroon;
        Dimensions yellow = ColorUtils.addColor(colors, maroon);
        yellow.color = -256;
        yellow.colorRes = R.color.yellow;
        Dimensions olive = ColorUtils.addColor(colors, yellow);
        olive.color = -8355840;
        olive.colorRes = R.color.olive;
        Dimensions lime = ColorUtils.addColor(colors, olive);
        lime.color = -16711936;
        lime.colorRes = R.color.lime;
        Dimensions green = ColorUtils.addColor(colors, lime);
        green.color = -16744448;
        green.colorRes = R.color.green;
        Dimensions teal = ColorUtils.addColor(colors, green);
        teal.color = -16744320;
        teal.colorRes = R.color.teal;
        Dimensions blue = ColorUtils.addColor(colors, teal);
        blue.color = -16776961;
        blue.colorRes = R.color.blue;
        Dimensions fuchsia = ColorUtils.addColor(colors, blue);
        fuchsia.color = -65281;
        fuchsia.colorRes = R.color.fuchsia;
        Dimensions purple = ColorUtils.addColor(colors, fuchsia);
        purple.color = -8388480;
        purple.colorRes = R.color.purple;
        // The last entry is never passed to addColor, so it has to be added directly; without this
        // line the palette would stop one entry short.
        colors.add(purple);
        colorAdapter.notifyDataSetChanged();


        qrImageView = findViewById(R.id.my_qr_code_image_view);
        urlTextView = findViewById(R.id.my_code_url_text_view);

        network = getIntent().getStringExtra("network");
        password = getIntent().getStringExtra("password");
        auth = getIntent().getStringExtra("auth");
        // Defaults to false, so a history entry is written only when the caller asks for one.
        // A screen recreated from its saved state (after a rotation, say) writes no second row.
        insertHistory = savedInstanceState == null && getIntent().getBooleanExtra("is_insert", false);
        urlTextView.setText(
                ColorUtils.createLabel("Network: ").append(network)
                .append("\nPassword: ").append(password)
                .append("\nSecurity: ").append(auth).toString()
        );

        WifiResult wifiResult = new WifiResult();
        wifiResult.ssid = network;

        // A password of "none", in any letter case, leaves wifiResult.password unset, so the
        // encoded string carries no password, while the label and the history content still show
        // the word as given.
        if (!password.equalsIgnoreCase("none")){
            wifiResult.password = password;
        }
        wifiResult.securityType = auth;
        QrCodeEncoder encoder = new QrCodeEncoder(wifiResult.buildWifiString());
        encoder.height = 800;
        encoder.width = 800;
        // The encoder writes the image to a file and Glide loads it by path, so the view shows
        // Glide's decoding of that file rather than the encoder's own output.
        File wifiQrFile = encoder.toFile();
        Glide.with(this).load(wifiQrFile.getPath()).into(qrImageView);

        // Joins the three raw values with pipes; for example Home, secret and WPA give
        // "Home|secret|WPA", and a password of "none" is kept as is.
        String content = network + "|" + password + "|" + auth;

        if (insertHistory) {
            String wifiString = wifiResult.buildWifiString();
            HistoryItem historyItem = new HistoryItem();
            historyItem.title = "WiFi";
            historyItem.content = content;
            historyItem.result = wifiString;
            historyItem.source = "Create";
            historyItem.icon = R.drawable.wifi;
            historyItem.type = "WiFi";
            // Stores the creation time as milliseconds since the epoch, written out as a decimal
            // string.
            historyItem.timestamp = String.valueOf(new Date().getTime());
            viewModel.insert(historyItem);
        }
    }

    @Override
    public final void onColorClick(Dimensions item) {

        int newColor = item.color;
        // Reads the bitmap now on screen, which after an earlier tap is the recolored one set at
        // the end of this method, so each change builds on the last.
        Bitmap bitmap = ((BitmapDrawable) qrImageView.getDrawable()).getBitmap();
        int oldColor = this.currentColor;
        if (bitmap != null) {
            // Glide may hand over a hardware bitmap, whose pixels can't be read.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Only pixels exactly equal to the old color change. Tapping red and then blue first
            // turns every pure black pixel red, then turns those red pixels blue; any pixel a
            // shade off black keeps its value throughout.
            for (int i = 0; i < pixels.length; i++) {
                if (pixels[i] == oldColor) {
                    pixels[i] = newColor;
                }
            }
            // The copy above is immutable and setPixels needs a mutable bitmap, so the edited
            // pixels are written into a new bitmap of the same size and config.
            bitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        qrImageView.setImageBitmap(bitmap);
        // Recorded after the image is set so the next tap replaces this color; the color advances
        // even when there was no bitmap to edit.
        currentColor = newColor;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_result_text_view:
                // The save helper receives the image view itself rather than a bitmap taken from
                // it.
                saveHelper.showSaveDialog(qrImageView);
                break;
            case R.id.btn_share_result_text_view:
                // Shares only when requestPermission returns true; otherwise this click does
                // nothing further.
                if (shareHelper.requestPermission(
                        ("Storage"),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                    // The bitmap is read at share time, so a recolored code is shared in its
                    // current color.
                    Bitmap bitmap = ((BitmapDrawable) qrImageView.getDrawable()).getBitmap();
                    shareHelper.shareBitmap(bitmap);
                }
                break;
        }
    }
}
