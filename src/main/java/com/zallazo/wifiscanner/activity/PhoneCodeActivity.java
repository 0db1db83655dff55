/*
 * Form that builds the text for a phone, WhatsApp or contact code and passes it to
 * CreatedCodeResultActivity. The launching intent's title, icon and type extras set up the screen,
 * and title alone decides which inputs are shown and how the text is built: "name|number" for
 * Contact, a wa.me link for WhatsApp, and the bare number otherwise. For contacts, the import
 * button asks for the READ_CONTACTS permission and starts a contact picker with request code 1.
 * onActivityResult then reads the picked contact's first number and display name into the inputs.
 */
package com.zallazo.wifiscanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.zallazo.wifiscanner.R;

import app.listener.ActivityFinishListener;
import app.listener.LoggingAdListener;

import androidx.appcompat.app.AppCompatActivity;

import app.wifiqr.PermissionHelper;

public class PhoneCodeActivity extends AppCompatActivity  implements View.OnClickListener {

    public AdView adView;
    public PermissionHelper appHelper;
    public ImageView navigationIconView;
    public TextView toolbarTitleView;
    public EditText phoneInput;
    public ImageView importContactButton;
    public EditText nameInput;
    public TextView nameHintView;
    public ImageView codeIconView;
    /**
     * Read from the intent in onCreate and compared case-insensitively in onCreate, onClick and
     * onActivityResult; a missing extra leaves it null and those calls throw.
     */
    public String title;
    /**
     * 0 when the launching intent has no icon extra.
     */
    public int iconRes;
    public String codeType;
    /**
     * Set by contact import and overwritten from the input on each create click.
     */
    public String phoneNumber;

    public static final int defaultFlags = 0;


    /**
     * Only request code 1 with RESULT_OK is handled; cancelled picks and other codes just reach
     * super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String contactId;
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // Queries the picked contact's Uri; if moveToFirst finds no row, the inputs stay
            // unchanged.
            Cursor cursor1 = managedQuery(data.getData(), null, null, null, null);

            if (cursor1.moveToFirst()) {
                int idIndex = cursor1.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID);
                contactId = cursor1.getString(idIndex);


                // HAS_PHONE_NUMBER is read as text; only "1" leads to the phone lookup.
                String hasNumberColumn =
                        cursor1.getString(
                                cursor1.getColumnIndexOrThrow(
                                        ContactsContract.Contacts.HAS_PHONE_NUMBER
                                )
                        );
                if (hasNumberColumn.equalsIgnoreCase("1")) {
                    // Phone rows for this contact id; only the first row's number is used.
                    Cursor phoneCursor = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "contact_id = ?",
                            new String[]{contactId},
                            null
                    );
                    phoneCursor.moveToFirst();
                    phoneNumber = phoneCursor
                            .getString(
                                    phoneCursor.getColumnIndexOrThrow(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER
                                    )
                            );
                    // Only plain spaces are removed: "555 01 00" becomes "5550100", while dashes
                    // or brackets remain.
                    phoneInput.setText(phoneNumber.replaceAll(" ", ""));
                    phoneCursor.close();
                }
                String nameColumnIndex =
                        cursor1.getString(
                                cursor1.getColumnIndexOrThrow(
                                        ContactsContract.PhoneLookup.DISPLAY_NAME
                                )
                        );
                // The display name is copied only on the Contact screen, matched
                // case-insensitively.
                if (title.equalsIgnoreCase("contact")) {
                    nameInput.setText(nameColumnIndex);
                }
            }

        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_create_phone_code) {

            if (title.equalsIgnoreCase("Contact")) {
                phoneNumber = phoneInput.getText().toString();
                String contactName = nameInput.getText().toString();
                // The name is checked first, so with both fields empty only "Enter name" shows.
                if (contactName.isEmpty()) {
                    PermissionHelper.showToast(this, "Enter name");
                } else if (phoneNumber.isEmpty()) {
                    PermissionHelper.showToast(this, "Enter phone number");
                } else {
                    // Name "Home" with number "5550100" gives "Home|5550100".
                    String contact = new StringBuilder(contactName).append("|")
                            .append(phoneNumber).toString();
                    openResult(contact);
                }
            } else {
                phoneNumber = phoneInput.getText().toString();
                if (phoneNumber.isEmpty()) {
                    PermissionHelper.showToast(this, "Enter phone number");

                } else {
                    String link;
                    if (title.equalsIgnoreCase("WhatsApp")) {
                        link = new StringBuilder("https://wa.me/")
                                .append(phoneNumber).toString();
                        openResult(link);
                    } else {
                        openResult(phoneNumber);
                    }

                }
            }

        } else if (id == R.id.import_contact_text_view) {
            // The picker is started only when requestPermission returns true.
            boolean permissionCheck =
                    appHelper.requestPermission("contact",
                            "android.permission.READ_CONTACTS");
            if (permissionCheck) {
                Intent pickContactIntent =
                        new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(pickContactIntent, 1);
            }
        }
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);

        appHelper = new PermissionHelper(this);

        // title, icon and type come from the launching intent and are passed on unchanged by
        // openResult.
        title = getIntent().getStringExtra("title");
        iconRes = getIntent().getIntExtra("icon", 0);
        codeType = getIntent().getStringExtra("type");

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_app_title_text_view);
        navigationIconView = (ImageView)
                findViewById(R.id.tool_bar_navigation_icon_image_view);

        toolbarTitleView.setText(title);
        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.ic_round_arrow_back_24)
                .into((ImageView) navigationIconView);
        navigationIconView.setOnClickListener(new ActivityFinishListener(this, 2));

        phoneInput = (EditText)
                findViewById(R.id.input_create_phone_number_edit_text);
        ((MaterialButton) findViewById(R.id.btn_create_phone_code)).setOnClickListener(this);

        nameInput = (EditText)
                findViewById(R.id.input_create_contact_name_edit_text);
        nameHintView = (TextView)
                findViewById(R.id.phone_code_name_hint_text_view);

        importContactButton = (ImageView)
                findViewById(R.id.import_contact_text_view);
        importContactButton.setOnClickListener(this);

        codeIconView = (ImageView)
                findViewById(R.id.phone_code_icon_image_view);
        // The icon from the extra is loaded with the shared ImageOptions.iconOptions() settings.
        com.bumptech.glide.Glide.with(this)
                .load(iconRes)
                .apply(image.ImageOptions.iconOptions())
                .into(codeIconView);


        // Only Contact shows the name field, its hint and the import button; phone and WhatsApp
        // hide the name views, and any other title keeps the layout's defaults.
        if (title.equalsIgnoreCase("Contact")) {
            nameInput.setVisibility(View.VISIBLE);
            nameHintView.setVisibility(View.VISIBLE);
            importContactButton.setVisibility(View.VISIBLE);


        } else {
            if (title.equalsIgnoreCase("phone")) {
                nameInput.setVisibility(View.GONE);
                nameHintView.setVisibility(View.GONE);


            } else if (title.equalsIgnoreCase("WhatsApp")) {
                nameHintView.setVisibility(View.GONE);

                nameInput.setVisibility(View.GONE);
            }
        }

        // The banner goes into phone_code_ad_banner_container, with LoggingAdListener receiving
        // the load callbacks.
        adView = new AdView(this, "YOUR_PHONE_CODE_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.phone_code_ad_banner_container);
        adContainer.addView(adView);
        LoggingAdListener adListener = new LoggingAdListener();
        AdView currentAdView = adView;
        AdView.AdViewLoadConfig loadConfig = currentAdView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        currentAdView.loadAd(loadConfig);
    }


    /**
     * Passes the built text as "url", together with this screen's title, icon and type, and
     * is_insert set to true.
     */
    public final void openResult(String content) {
        startActivity(new Intent(this, CreatedCodeResultActivity.class)
                .putExtra("title", title)
                .putExtra("url", content)
                .putExtra("icon", iconRes)
                .putExtra("type", codeType)
                .putExtra("is_insert", true)

        );
    }


    @Override
    public final void onDestroy() {
        // The ad view is released before super.onDestroy; the null check covers an onCreate that
        // did not reach the ad setup.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        // The toolbar's home item closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
