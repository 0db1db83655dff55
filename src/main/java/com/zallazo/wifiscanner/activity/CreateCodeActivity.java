/*
 * Lets the user enter the content for a new code and passes it on to CreatedCodeResultActivity.
 * onCreate reads the title, type and icon extras. initView then uses the type to choose which
 * input group is visible. When the create button is tapped, onClick validates the inputs for that
 * same type and passes a single string to openResultScreen. The contact picker for SMS is started
 * with request code 1 and comes back through onActivityResult, which fills in the SMS number
 * field. initView builds and loads a banner ad, and onDestroy releases it.
 */
package com.zallazo.wifiscanner.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.zallazo.wifiscanner.R;

import androidx.appcompat.app.AppCompatActivity;

import app.wifiqr.PermissionHelper;

import image.ImageOptions;

import app.listener.ActivityActionListener;
import app.listener.AdErrorLogListener;

public class CreateCodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from the launching intent in onCreate before initView runs; initView calls methods on
     * title and type directly, so both extras must be present.
     */
    public String title;
    public String type;
    public int icon;
    public static final int DEFAULT_VALUE = 0;
    public TextView toolbarTitle;
    public ImageView navIcon;
    public ImageView createIconView;
    public TextView openTextView, hintView;
    public View textLayout, smsLayout, emailLayout, wifiLayout;
    public EditText smsNumberInput, smsTextInput;
    public EditText urlInput, emailInput, clipboardInput;
    /**
     * Besides being the hint label, this is also the toast shown when the Social field is left
     * empty.
     */
    public String hintText;
    /**
     * Page opened when the icon is tapped; it is built from the title, not from anything the user
     * typed.
     */
    public String url;
    public AdView adView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_code);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        icon = getIntent().getIntExtra("icon", DEFAULT_VALUE);
        initView();

    }


    private void initView() {
        toolbarTitle = findViewById(R.id.toolbar_app_title_text_view);
        navIcon = findViewById(R.id.tool_bar_navigation_icon_image_view);
        hintView = findViewById(R.id.create_code_hint_text_view);


        toolbarTitle.setText(title);
        Glide.with(this).load(R.drawable.ic_round_arrow_back_24).into(navIcon);

        navIcon.setOnClickListener(new ActivityActionListener(0, this));

        textLayout = findViewById(R.id.create_code_text_layout);
        smsLayout = findViewById(R.id.create_code_sms_layout);
        emailLayout = findViewById(R.id.create_code_email_layout);
        wifiLayout = findViewById(R.id.create_code_wifi_layout);

        smsNumberInput = findViewById(R.id.input_create_sms_number_edit_text);
        smsTextInput = findViewById(R.id.input_create_sms_text_edit_text);
        ImageView importTextView = findViewById(R.id.import_sms_contact_text_view);
        importTextView.setOnClickListener(this);

        emailInput = findViewById(R.id.input_create_email_id_edit_text);
        urlInput = findViewById(R.id.input_create_url_edit_text);

        MaterialButton createCodeButton = findViewById(R.id.btn_create_code);
        createCodeButton.setOnClickListener(this);

        clipboardInput = findViewById(R.id.input_create_clip_board_edit_text);

        openTextView = findViewById(R.id.create_code_open_text_view);
        createIconView = findViewById(R.id.create_code_icon_image_view);
        createIconView.setOnClickListener(this);
        Glide.with(this).load(icon).apply(ImageOptions.iconOptions()).into(createIconView);
        // hint text shown above the url input

        hintText = "Enter or paste " + title + " url";
        hintView.setText(hintText);
        url = "https://www." + title.toLowerCase() + ".com/";
        // For these four titles the "open" link is hidden and the icon stops taking taps, so
        // onClick's icon case never runs for them.
        if (title.equalsIgnoreCase("website") ||
                title.equalsIgnoreCase("sms") ||
                title.equalsIgnoreCase("email") ||
                title.equalsIgnoreCase("Wi-fi")) {
            openTextView.setVisibility(View.GONE);
            createIconView.setClickable(false);
        }
        // The type checks ignore case. Social keeps the url field and its hint, Sms, email and
        // wifi each show their own group, and every other type shows the text group and also turns
        // off the icon link.
        if (type.equalsIgnoreCase("Social")) {
            textLayout.setVisibility(View.GONE);
            urlInput.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("Sms")) {
            smsLayout.setVisibility(View.VISIBLE);
            urlInput.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("email")) {
            emailLayout.setVisibility(View.VISIBLE);
            urlInput.setVisibility(View.GONE);

        } else if (type.equalsIgnoreCase("wifi")) {
            wifiLayout.setVisibility(View.VISIBLE);
            urlInput.setVisibility(View.GONE);

        } else {
            textLayout.setVisibility(View.VISIBLE);
            urlInput.setVisibility(View.GONE);
            openTextView.setVisibility(View.GONE);
            createIconView.setClickable(false);
        }


        // The banner is added to its container before the load request. onDestroy holds the adView
        // field so that it can release the banner.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.create_code_ad_container);
        adContainer.addView(adView);
        // Request an ad
        AdListener adListener = new AdErrorLogListener();

        AdView banner = adView;
        AdView.AdViewLoadConfig loadConfig = banner.buildLoadAdConfig().withAdListener(adListener).build();
        banner.loadAd(loadConfig);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_code_icon_image_view:
                // ACTION_VIEW on the url built in initView lets the system choose an app that can
                // show the page.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case R.id.btn_create_code:


                // Validation runs by type in the same order as initView. Every type other than
                // Social, Sms and email takes its content from clipboardInput.
                if (type.equalsIgnoreCase("Social")) {

                    String socialTypeUrl = urlInput.getText().toString();
                    if (!socialTypeUrl.isEmpty()) {
                        if (Patterns.WEB_URL.matcher(socialTypeUrl).matches()) {
                            if (!socialTypeUrl.startsWith("https://") && !socialTypeUrl.startsWith("http://")) {
                                socialTypeUrl = "http://" + socialTypeUrl;
                            }
                            openResultScreen(socialTypeUrl);

                        } else {
                            PermissionHelper.showToast(this, "Enter Correct Url");
                        }
                    } else {
                        PermissionHelper.showToast(this, hintText);
                    }
                } else if (type.equalsIgnoreCase("Sms")) {
                    String smsNumber = smsNumberInput.getText().toString();
                    String smsText = smsTextInput.getText().toString();
                    if (!smsNumber.isEmpty()) {
                        if (!smsText.isEmpty()) {

                            // The text comes first and the number second, joined by "|". For
                            // example, "Hi" and "12345" become "Hi|12345". The result screen
                            // splits the string in that same order.
                            String smsTextNumber = smsText + "|" + smsNumber;

                            openResultScreen(smsTextNumber);


                        } else {
                            PermissionHelper.showToast(this, "Enter message");
                        }
                    } else {
                        PermissionHelper.showToast(this, "Enter or select phone number");
                    }
                } else if (type.equalsIgnoreCase("email")) {
                    String emailId = emailInput.getText().toString();
                    if (!emailId.isEmpty()) {
                        if (Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
                            openResultScreen(emailId);
                        } else {
                            PermissionHelper.showToast(this, "Enter correct email");
                        }
                    } else {
                        PermissionHelper.showToast(this, "Enter email address");
                    }
                } else {
                    String content = clipboardInput.getText().toString();
                    if (!content.isEmpty()) {
                        openResultScreen(content);
                    } else {
                        // An empty text field gets an error mark on the field itself, while the
                        // other types show a toast.
                        clipboardInput.setError("Enter Message");
                    }
                }
                break;

            case R.id.import_sms_contact_text_view:
                // The picker starts only when requestPermission returns true. Request code 1 must
                // match the case handled in onActivityResult.
                if (new PermissionHelper(CreateCodeActivity.this).requestPermission("contact", Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * Whatever the type, the content travels under the "url" key. is_insert is always true from
     * here, so the result screen records the code in history.
     */
    public final void openResultScreen(String content) {
        startActivity(new Intent(this, CreatedCodeResultActivity.class)
                .putExtra("title", title)
                .putExtra("url", content)
                .putExtra("icon", icon)
                .putExtra("type", type)
                .putExtra("is_insert", true));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1: //To pick contact

                if (resultCode == RESULT_OK) {
                    // managedQuery ties this cursor to the activity's lifecycle, which is why only
                    // the phones cursor is closed by hand below.
                    Cursor cursor = managedQuery(intent.getData(), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is read as a string; only "1" leads to the second
                        // query, so a contact without a number leaves the field unchanged.
                        if (hasPhoneNumber.equalsIgnoreCase("1")) {
                            // Phone rows are filtered by the picked contact's id, and only the
                            // first row is used. Spaces are removed from the number, so "12 34 56"
                            // becomes "123456".
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            String phoneNumber = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            smsNumberInput.setText(phoneNumber.replaceAll(" ", ""));
                            phones.close();
                        }
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                    }
                }
                break;

        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home button closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed before super.onDestroy. adView can be null if onCreate stopped
        // before initView created it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
