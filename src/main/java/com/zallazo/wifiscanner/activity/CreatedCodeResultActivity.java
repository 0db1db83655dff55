/*
 * Turns the content chosen on the create screen into a QR code image, shows it, and can record it
 * in history. onCreate reads the extras and the insert flag, then initViews fills the colour
 * picker. initViews also builds a payload string for the type, which QrCodeEncoder renders to an
 * 800 by 800 file that Glide loads into qrCodeView. When isInsert is set, saveCodeRecord stores
 * both the raw content and the payload through HistoryViewModel. Later, onColorClick recolours the
 * bitmap shown in qrCodeView, and sharing reads the image from that same view.
 */
package com.zallazo.wifiscanner.activity;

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

import com.bumptech.glide.Glide;
import com.zallazo.wifiscanner.R;

import app.adapter.ColorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.history.HistoryItem;

import encoder.QrCodeEncoder;

import app.wifiqr.PermissionHelper;
import app.wifiqr.QrImageSaver;

import image.ImageOptions;

import app.listener.ActivityFinishListener;

import app.model.Dimensions;

import app.scan.result.EmailOrTelResult;
import app.scan.result.SmsResult;
import app.scan.result.VCardResult;
import app.scan.result.WifiResult;

import app.viewmodel.HistoryViewModel;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class CreatedCodeResultActivity extends AppCompatActivity implements View.OnClickListener, ColorAdapter.ColorListener {

    public String title;
    public String url;
    public String type;
    public int icon;
    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;
    public ImageView navIconView;
    public ImageView thumbnailView, qrCodeView;
    public TextView urlView;
    public TextView saveButton;
    public PermissionHelper permissionHelper;
    public QrImageSaver saveHelper;
    public boolean isInsert;
    /**
     * The colour that the code's pixels currently have. It starts as Color.BLACK, so the first
     * pick replaces pure black pixels, and each pick then updates it so the next pick can find the
     * same pixels.
     */
    public int currentColor = Color.BLACK;
    public RecyclerView colorRecycler;
    /**
     * Raw list of Dimensions entries filled by addColor, one entry per swatch.
     */
    public ArrayList colorList;
    public ColorAdapter colorAdapter;
    public HistoryViewModel viewModel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_code_result);
        permissionHelper = new PermissionHelper(CreatedCodeResultActivity.this);
        saveHelper = new QrImageSaver(this);
        // Created before initViews because initViews may insert a history row straight away.
        viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        icon = getIntent().getIntExtra("icon", DEFAULT_VALUE);
        type = getIntent().getStringExtra("type");
        // The flag defaults to false, so a history row is written only when the caller sets it, as
        // openResultScreen does.
        // A screen recreated from its saved state (after a rotation, say) writes no second row.
        isInsert = savedInstanceState == null && getIntent().getBooleanExtra("is_insert", false);
        initViews();
    }


    private void initViews() {
        titleView = findViewById(R.id.toolbar_app_title_text_view);
        navIconView = findViewById(R.id.tool_bar_navigation_icon_image_view);
        titleView.setText(title);
        Glide.with(this).load(R.drawable.ic_round_arrow_back_24).into(navIconView);
        navIconView.setOnClickListener(new ActivityFinishListener(this, 1));
        thumbnailView = findViewById(R.id.my_code_thumbnail_image_view);
        qrCodeView = findViewById(R.id.my_qr_code_image_view);
        urlView = findViewById(R.id.my_code_url_text_view);
        saveButton = findViewById(R.id.btn_save_qr_code);

        TextView shareView = findViewById(R.id.btn_share_qr_code);
        shareView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        colorRecycler = findViewById(R.id.qr_result_color_recycler_view);
        // The adapter is attached to an empty list. The colours are added afterwards, which is why
        // notifyDataSetChanged is called once they are all in.
        colorList = new ArrayList();
        colorAdapter = new ColorAdapter(this, colorList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        colorRecycler.setLayoutManager(linearLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        // Swatches appear in the order of these calls. Each call pairs a colour resource with the
        // same colour as an ARGB int, and only the int is used when recolouring.
        addColor(R.color.mid_night, 0xFF191970);
        addColor(R.color.orange, 0xFFFF5733);
        addColor(R.color.aqua, 0xFF00FFFF);
        addColor(R.color.black, 0xFF000000);
        addColor(R.color.gray, 0xFF808080);
        addColor(R.color.red, 0xFFFF0000);
        addColor(R.color.maroon, 0xFF800000);
        addColor(R.color.yellow, 0xFFFFFF00);
        addColor(R.color.olive, 0xFF808000);
        addColor(R.color.lime, 0xFF00FF00);
        addColor(R.color.green, 0xFF008000);
        addColor(R.color.teal, 0xFF008080);
        addColor(R.color.blue, 0xFF0000FF);
        addColor(R.color.fuchsia, 0xFFFF00FF);
        addColor(R.color.purple, 0xFF800080);
        colorAdapter.notifyDataSetChanged();

        Glide.with(this).load(icon).apply(ImageOptions.iconOptions()).into(thumbnailView);
        // The type checks ignore case. A type that matches none of the branches leaves qrCodeView
        // empty and writes no history row.
        if (type.equalsIgnoreCase("Social") || type.equalsIgnoreCase("WhatsApp")) {
            urlView.setText(url);
            URL iconUrl = null;
            try {
                iconUrl = new URL(url);
            } catch (MalformedURLException e) {
                // an invalid url leaves iconUrl null
            }
            // When the url did not parse, the encoder is given null, and null is also what the
            // history row stores as its result.
            QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(iconUrl != null ? iconUrl.toString() : null);
            qrCodeEncoder.width = 800;
            qrCodeEncoder.height = 800;
            // toFile writes the rendered code to a file. Glide then loads it by path, so the image
            // shown is whatever that file holds.
            File file = qrCodeEncoder.toFile();
            Glide.with(this).load(file.getPath()).into(qrCodeView);

            if (isInsert) {
                saveCodeRecord(title, url, iconUrl != null ? iconUrl.toString() : null, type, icon);
            }
        } else if (type.equalsIgnoreCase("Contact")) {
            // Expects "name|number". StringTokenizer skips empty parts, so "|123" yields a single
            // token and the second nextToken throws NoSuchElementException.
            StringTokenizer startTokenizer = new StringTokenizer(url, "|");
            String name = startTokenizer.nextToken(); //should contain name
            String number = startTokenizer.nextToken(); //should contain phone number
            String smsUrl = "Name: " + name + "\nPhone: " + number;
            urlView.setText(smsUrl);
            VCardResult vCardResult = new VCardResult(name);
            vCardResult.phone = number;
            // The vCard is built twice: once for the image and again for the history row.
            QrCodeEncoder qrCodeEncoder1 = new QrCodeEncoder(vCardResult.buildVCard());
            qrCodeEncoder1.width = 800;
            qrCodeEncoder1.height = 800;
            File file = qrCodeEncoder1.toFile();
            Glide.with(this).load(file.getPath()).into(qrCodeView);
            if (isInsert) {
                saveCodeRecord(title, url, vCardResult.buildVCard(), type, icon);
            }
        } else if (type.equalsIgnoreCase("phone")) {
            // The phone branch passes 1 to the constructor and the Email branch passes 0. The
            // image encodes buildUri(), while history stores toString() of the same object.
            EmailOrTelResult emailOrTelResult = new EmailOrTelResult(1);
            emailOrTelResult.address = url;
            QrCodeEncoder qrCodeEncoder1 = new QrCodeEncoder(emailOrTelResult.buildUri());
            qrCodeEncoder1.width = 800;
            qrCodeEncoder1.height = 800;
            File file = qrCodeEncoder1.toFile();
            Glide.with(this).load(file.getPath()).into(qrCodeView);
            if (isInsert) {
                saveCodeRecord(title, url, emailOrTelResult.toString(), type, icon);
            }
            urlView.setText(url);
        } else if (type.equalsIgnoreCase("sms")) {
            // Expects "text|number", the order in which CreateCodeActivity joins them. For
            // example, "Hi|12345" gives the message "Hi" and the number "12345".
            StringTokenizer startTokenizer = new StringTokenizer(url, "|");
            String smsText = startTokenizer.nextToken(); //should contain text
            String smsNumber = startTokenizer.nextToken(); //should contain phone number
            // Only the message is shown under the code; the number appears only inside the encoded
            // payload.
            urlView.setText(smsText);
            SmsResult smsResult = new SmsResult();
            smsResult.message = smsText;
            smsResult.phoneNumber = smsNumber;
            QrCodeEncoder qrCodeEncoder1 = new QrCodeEncoder(smsResult.buildUri());
            qrCodeEncoder1.width = 800;
            qrCodeEncoder1.height = 800;
            File file = qrCodeEncoder1.toFile();
            Glide.with(this).load(file.getPath()).into(qrCodeView);

            if (isInsert) {
                saveCodeRecord(title, url, smsResult.buildUri(), type, icon);
            }
        } else if (type.equalsIgnoreCase("Email")) {
            EmailOrTelResult emailOrTelResult = new EmailOrTelResult(0);
            emailOrTelResult.address = url;
            QrCodeEncoder qrCodeEncoder2 = new QrCodeEncoder(emailOrTelResult.buildUri());
            File file1 = qrCodeEncoder2.toFile();

            QrCodeEncoder qrCodeEncoder1 = new QrCodeEncoder(emailOrTelResult.buildUri());
            qrCodeEncoder1.width = 800;
            qrCodeEncoder1.height = 800;
            File file2 = qrCodeEncoder1.toFile();
            Glide.with(this).load(file2.getPath()).into(qrCodeView);
            if (isInsert) {
                saveCodeRecord(title, url, emailOrTelResult.toString(), type, icon);
            }
            urlView.setText(url);
        } else if (type.equalsIgnoreCase("Wifi")) {
            // Expects three parts: name, password and security type. For example, "Home|none|WPA"
            // sets the ssid to "Home", leaves the password unset and sets the security type to
            // "WPA".
            StringTokenizer startTokenizer = new StringTokenizer(url, "|");
            String networkName = startTokenizer.nextToken(); //should contain name
            String networkPassword = startTokenizer.nextToken(); //should contain password or "none"
            String networkType = startTokenizer.nextToken(); //should contain security type
            urlView.setText(networkName);
            WifiResult wifiResult = new WifiResult();
            wifiResult.ssid = networkName;
            // "none", in any letter case, marks an open network, so password keeps whatever value
            // WifiResult starts with.
            if (!networkPassword.equalsIgnoreCase("none")) {
                wifiResult.password = networkPassword;
            }
            wifiResult.securityType = networkType;
            QrCodeEncoder wifiEncoder = new QrCodeEncoder(wifiResult.buildWifiString());
            wifiEncoder.width = 800;
            wifiEncoder.height = 800;
            File file = wifiEncoder.toFile();
            Glide.with(this).load(file.getPath()).into(qrCodeView);
            if (isInsert) {
                saveCodeRecord(title, url, wifiResult.buildWifiString(), type, icon);
            }
        } else if (type.equalsIgnoreCase("text")) {
            urlView.setText(url);
            // Plain text is encoded as it is and stored as both the content and the result of the
            // history row.
            QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(url);
            qrCodeEncoder.width = 800;
            qrCodeEncoder.height = 800;
            File file = qrCodeEncoder.toFile();
            Glide.with(this).load(file.getPath()).into(qrCodeView);

            if (isInsert) {
                saveCodeRecord(title, url, url, type, icon);
            }
        }
    }

    /**
     * Dimensions is used here as a swatch record: height carries the ARGB value, which
     * onColorClick reads back as the new colour.
     */
    private void addColor(int colorRes, int colorValue) {
        Dimensions color = new Dimensions();
        color.height = colorValue;
        color.colorRes = colorRes;
        colorList.add(color);
    }

    public final void saveCodeRecord(String title, String baseUrl,
                                     String codeValue, String type, int icon) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.title = title;
        // content keeps the string as it arrived in the intent, while result keeps the string that
        // was encoded.
        historyItem.content = baseUrl;
        historyItem.result = codeValue;
        historyItem.type = type;
        historyItem.icon = icon;
        // Marks the row as one created on this screen.
        historyItem.source = "Create";
        Date date = new Date();
        // The time is stored as a string of milliseconds since the epoch.
        historyItem.timestamp = String.valueOf(date.getTime());
        viewModel.insert(historyItem);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_qr_code:
                // The view itself is passed to the saver, not a bitmap taken from it.
                saveHelper.showSaveDialog(qrCodeView);
                break;
            case R.id.btn_share_qr_code:
                // Sharing runs only when requestPermission returns true. The bitmap is read from
                // qrCodeView, so a recoloured code is shared in its new colour. The cast expects
                // the view to hold a BitmapDrawable.
                if (permissionHelper.requestPermission("Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Bitmap bitmap = ((BitmapDrawable) qrCodeView.getDrawable()).getBitmap();
                    permissionHelper.shareBitmap(bitmap);

                }
                break;
        }
    }

    @Override
    public final void onColorClick(Dimensions c) {
        // The ARGB value that addColor stored in height.
        int sampleColor = c.height;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) qrCodeView.getDrawable();
        Bitmap replaceBitmap = bitmapDrawable.getBitmap();
        int targetColor = currentColor;
        Bitmap resultBitmap;
        if (replaceBitmap == null) {
            resultBitmap = null;
        } else {
            // Glide may hand over a hardware bitmap, whose pixels can't be read.
            replaceBitmap = replaceBitmap.copy(Bitmap.Config.ARGB_8888, false);
            int bitmapWidth = replaceBitmap.getWidth();
            int bitmapHeight = replaceBitmap.getHeight();
            int pixelCount = bitmapWidth * bitmapHeight;

            // Get the array of pixel color values
            int[] pixels = new int[pixelCount];
            replaceBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

            // Pixels in the current code color take the chosen color
            for (int i = 0; i < pixelCount; i++) {
                int pixel = pixels[i];
                // Only exact matches change. For example, with currentColor black and red picked,
                // every 0xFF000000 pixel becomes 0xFFFF0000, while any pixel even slightly off
                // black keeps its colour.
                if (pixel == targetColor) {
                    pixel = sampleColor;
                }
                pixels[i] = pixel;
            }

            // Create a new bitmap with the updated pixel array
            resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, replaceBitmap.getConfig());
            resultBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        }

        // If there was no bitmap, the view is cleared, and currentColor still moves to the picked
        // colour.
        qrCodeView.setImageBitmap(resultBitmap);
        currentColor = sampleColor;
    }
}
