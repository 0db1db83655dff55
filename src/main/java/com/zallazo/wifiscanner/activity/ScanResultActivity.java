/*
 * Shows one scanned code on a result screen and optionally saves it to scan history. onCreate
 * reads the raw text, type label and icon from the launching intent and binds every view. It then
 * picks one panel by type (SMS, phone, contact, email, Wi-Fi, or web and plain text) and parses
 * the text for that panel. If insertEnabled is set, it writes one HistoryItem through
 * HistoryViewModel. Button taps all reach onClick, which reads the shown text back from the views
 * and hands it to ResultActions or a system intent. The web button's label doubles as a mode flag
 * set by showWebResult.
 */
package com.zallazo.wifiscanner.activity;

import util.ColorUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.listener.ActivityFinishListener;
import app.listener.NativeAdLoadListener;
import app.wifiqr.ResultActions;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.zallazo.wifiscanner.R;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.result.EmailOrTelResult;
import app.scan.result.WifiResult;

import app.history.HistoryItem;

import image.ImageOptions;

import app.viewmodel.HistoryViewModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import support.SupportUtils;

/**
 * Every button registers this one activity as its listener, so onClick tells them apart only by
 * view id.
 */
public class ScanResultActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int defaultValue = 0;
    /**
     * Built in onCreate around this activity, so its context is this screen and intents started
     * through it open on top of it.
     */
    public ResultActions resultActions;
    public TextView toolbarTitleTextView;
    public ImageView toolbarNavigationIconImageView;
    public TextView resultTypeTitleTextView;
    public ImageView resultTypeThumbnailImageView;
    public NativeAdLayout nativeAdLayout;
    /**
     * Stays null until the end of onCreate, which is why onDestroy checks it before destroying.
     */
    public NativeAd nativeAd;
    public LinearLayout adContainer;

    //sms GUI
    public View smsContainer;
    public TextView smsPhoneNoTextView;
    public TextView smsMessageTextView;
    //phone GUI
    public View phoneContainer;
    public TextView phoneNoTextView;
    public TextView phoneCallButton;
    public TextView phoneSaveButton;
    //contact GUI
    public View contactContainer;
    public TextView contactNameTextView;
    public TextView contactPhoneNoTextView;
    public TextView contactEmailTextView;
    public TextView addContactButton;
    public TextView callContactButton;
    public TextView shareContactButton;
    public LinearLayout contactEmailContainer;
    //email GUI
    public View emailContainer;
    public TextView emailIdTextView;
    public TextView sendEmailButton;
    //wifi GUI
    public View wifiContainer;
    public TextView wifiNameTextView;
    public TextView wifiSecurityTypeTextView;
    public TextView wifiPasswordTextView;
    public TextView connectWifiButton;
    public TextView shareWifiButton;
    //web GUI
    public View webContainer;
    public TextView webSiteTextView;
    public TextView visitWebButton;
    public TextView shareWebButton;

    //data
    public String resultType;
    /**
     * Icon resource from the "type_icon" extra, 0 when absent; only non-text web results store it
     * in history.
     */
    public int resultIconResId;
    /**
     * Raw scanned text; each branch of onCreate parses it in its own format, and the full string
     * is always stored as the history row's content.
     */
    public String resultText;
    /**
     * Set only by the Wi-Fi branch, and read by the connect button, which lives only in the Wi-Fi
     * panel.
     */
    public String wifiPassword;

    //db
    public HistoryViewModel resultViewModel;
    /**
     * Checked before every saveScanResult call, so one launch writes at most one history row.
     */
    public boolean insertEnabled;

    /**
     * value is the short field shown in the history list (number, SSID, name or URL), while
     * content keeps the untouched scan text; the timestamp is epoch milliseconds written as a
     * decimal string.
     */
    public final void saveScanResult(String type, String value, String content, String title, int iconResId) {
        HistoryItem item = new HistoryItem();
        item.type = type;
        item.result = value;
        item.content = content;
        item.title = title;
        item.icon = iconResId;
        item.source = "Scan";
        item.timestamp = String.valueOf(new Date().getTime());
        resultViewModel.insert(item);
    }

    /**
     * Called from onCreate after the web views are bound, since it uses webContainer,
     * webSiteTextView and visitWebButton.
     */
    public final void showWebResult() {
        webContainer.setVisibility(View.VISIBLE);
        // Plain text is not parsed at all: it is shown as is and the visit button is relabelled
        // "Copy", which onClick treats as copy mode.
        if (resultType.equalsIgnoreCase("text")) {
            webSiteTextView.setText(resultText);
            visitWebButton.setText("Copy");
            if (insertEnabled)
                saveScanResult(resultType, resultText, resultText, "Text", R.drawable.text);
        } else {
            String code = resultText;
            if (code == null
                    || !code.trim().toLowerCase().startsWith("http") && !code.trim().toLowerCase().startsWith("https")) {
                throw new IllegalArgumentException(ColorUtils.concat("this is not a valid url code: ", code));
            }
            URL url = null;
            try {
                // Only the syntax is checked here, with no network access; "httpbin" passes the
                // prefix test but has no scheme, so this throws and the text is kept for copying
                // instead.
                url = new URL(code.trim());
            } catch (MalformedURLException e) {
                // a malformed address leaves the url empty
                // and is no link to visit, so the button copies it as text
                visitWebButton.setText("Copy");
            }
            // A malformed address is shown and stored as its trimmed text.
            webSiteTextView.setText(url == null ? code.trim() : url.toString());
            // Every non-text web type is stored under the title "Social" with the icon passed in
            // the intent.
            if (insertEnabled)
                saveScanResult(resultType, url == null ? code.trim() : url.toString(), resultText, "Social", resultIconResId);
        }
    }

    @Override
    public void onClick(View v) {
        // Values come back from the TextViews rather than from parsed fields, so whatever the
        // panel shows is exactly what is sent, called, saved or shared.
        int viewId = v.getId();
        if (viewId == R.id.btn_send_sms_scan_result) {
            // The number goes into an smsto: URI and the message into the "sms_body" extra, so the
            // messaging app opens prefilled without sending.
            Uri uri = Uri.parse("smsto:" + smsPhoneNoTextView.getText().toString());
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", smsMessageTextView.getText().toString());
            resultActions.context.startActivity(intent);
        } else if (viewId == R.id.btn_phone_call_scan_result) {
            resultActions.call(phoneNoTextView.getText().toString());
        } else if (viewId == R.id.btn_phone_save_scan_result) {
            // A bare phone result has no name or email, so both go in as empty strings.
            resultActions.saveContact("", phoneNoTextView.getText().toString(), "");
        } else if (viewId == R.id.btn_add_contact_scan_result) {
            resultActions.saveContact(contactNameTextView.getText().toString(), contactPhoneNoTextView.getText().toString(), contactEmailTextView.getText().toString());
        } else if (viewId == R.id.btn_call_contact_scan_result) {
            resultActions.call(contactPhoneNoTextView.getText().toString());
        } else if (viewId == R.id.btn_share_contact_scan_result) {
            // Shared as three lines: name, number, email, in that order.
            resultActions.share(contactNameTextView.getText().toString() + "\n" + contactPhoneNoTextView.getText().toString() + "\n" + contactEmailTextView.getText().toString());
        } else if (viewId == R.id.btn_share_email_scan_result) {
            resultActions.share(emailIdTextView.getText().toString());
        } else if (viewId == R.id.btn_send_email_scan_result) {
            // The chooser lets the user pick a mail app for the mailto: address.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailIdTextView.getText().toString()));
            resultActions.context.startActivity(Intent.createChooser(intent, "Send email..."));
        } else if (viewId == R.id.btn_connect_wifi_scan_result) {
            // copy the password, then open the system Wi-Fi settings
            ((ClipboardManager) resultActions.context.getSystemService(CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(wifiPassword, wifiPassword));
            // The toast shows the copied password itself; if the code had no P field, both the
            // clip and the toast text are empty.
            Toast.makeText(resultActions.context, "Password Copied! " + wifiPassword, Toast.LENGTH_LONG).show();
            // The settings screen opens on this activity rather than through
            // resultActions.context; both refer to the same screen.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (viewId == R.id.btn_share_wifi_scan_result) {
            resultActions.share(wifiNameTextView.getText().toString() + "\n" + wifiSecurityTypeTextView.getText().toString() + "\n" + wifiPasswordTextView.getText().toString());
        } else if (viewId == R.id.btn_share_web_scan_result) {
            resultActions.share(webSiteTextView.getText().toString());
        } else if (viewId == R.id.btn_visit_web_scan_result) {
            // The label decides the action: "Copy" (set for plain text and unparsable links,
            // compared case-insensitively) copies the text, and any other label opens it with
            // ACTION_VIEW.
            if (!visitWebButton.getText().toString().equalsIgnoreCase("copy")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webSiteTextView.getText().toString()));
                resultActions.context.startActivity(intent);
            } else {
                resultActions.copy(webSiteTextView.getText().toString());
            }
        } else if (viewId == R.id.btn_copy_sms_scan_result) {
            resultActions.copy(smsMessageTextView.getText().toString());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        resultActions = new ResultActions(ScanResultActivity.this);

        toolbarTitleTextView = findViewById(R.id.toolbar_app_title_text_view);
        toolbarNavigationIconImageView = findViewById(R.id.tool_bar_navigation_icon_image_view);
        toolbarTitleTextView.setText("Result");
        Glide.with(this).load(R.drawable.ic_round_arrow_back_24).into(toolbarNavigationIconImageView);

        // The back arrow finishes the screen through its own listener, while the action-bar home
        // item is handled in onOptionsItemSelected.
        toolbarNavigationIconImageView.setOnClickListener(new ActivityFinishListener(this, 3));

        // The provider scopes the view model to this activity, so it survives configuration
        // changes along with the screen.
        resultViewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        resultType = getIntent().getStringExtra("type_title");
        resultIconResId = getIntent().getIntExtra("type_icon", 0);
        resultText = getIntent().getStringExtra("result");
        // Without this extra nothing from this screen is written to history.
        // A screen recreated from its saved state (after a rotation, say) writes no second row.
        insertEnabled = savedInstanceState == null && getIntent().getBooleanExtra("is_insert", false);

        resultTypeTitleTextView = findViewById(R.id.scan_result_type_title_text_view);
        resultTypeThumbnailImageView = findViewById(R.id.scan_result_type_thumbnail_image_view);

        // The raw type string from the intent becomes the result title, for example "Wi-Fi".
        resultTypeTitleTextView.setText(resultType);
        Glide.with(this).load(resultIconResId)
                .apply(ImageOptions.iconOptions())
                .into(resultTypeThumbnailImageView);

        // Exactly one of these panels is made visible below, chosen by resultType.
        smsContainer = findViewById(R.id.sms_scan_result_container);
        phoneContainer = findViewById(R.id.phone_scan_result_container);
        contactContainer = findViewById(R.id.contact_scan_result_container);
        emailContainer = findViewById(R.id.email_scan_result_container);
        wifiContainer = findViewById(R.id.wifi_scan_result_container);
        webContainer = findViewById(R.id.web_scan_result_container);

        //sms
        smsPhoneNoTextView = findViewById(R.id.scan_result_sms_phone_no_text_view);
        smsMessageTextView = findViewById(R.id.scan_result_sms_message_text_view);
        ((TextView) findViewById(R.id.btn_send_sms_scan_result)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_copy_sms_scan_result)).setOnClickListener(this);
        //phone
        phoneNoTextView = findViewById(R.id.scan_result_phone_no_text_view);
        phoneCallButton = findViewById(R.id.btn_phone_call_scan_result);
        phoneSaveButton = findViewById(R.id.btn_phone_save_scan_result);
        phoneCallButton.setOnClickListener(this);
        phoneSaveButton.setOnClickListener(this);
        //contact
        contactNameTextView = findViewById(R.id.scan_result_contact_name_text_view);
        contactPhoneNoTextView = findViewById(R.id.scan_result_contact_phone_no_text_view);
        contactEmailTextView = findViewById(R.id.scan_result_contact_email_text_view);
        addContactButton = findViewById(R.id.btn_add_contact_scan_result);
        callContactButton = findViewById(R.id.btn_call_contact_scan_result);
        shareContactButton = findViewById(R.id.btn_share_contact_scan_result);
        // Hidden by the contact branches when the card has no EMAIL field.
        contactEmailContainer = findViewById(R.id.contact_email_container_lin_layout);

        shareContactButton.setOnClickListener(this);
        callContactButton.setOnClickListener(this);
        addContactButton.setOnClickListener(this);
        //email
        emailIdTextView = findViewById(R.id.scan_result_email_id_text_view);
        sendEmailButton = findViewById(R.id.btn_send_email_scan_result);
        ((TextView) findViewById(R.id.btn_share_email_scan_result)).setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        //wifi
        wifiNameTextView = findViewById(R.id.scan_result_wifi_name_text_view);
        wifiSecurityTypeTextView = findViewById(R.id.scan_result_wifi_security_type_text_view);
        wifiPasswordTextView = findViewById(R.id.scan_result_wifi_password_text_view);
        connectWifiButton = findViewById(R.id.btn_connect_wifi_scan_result);
        shareWifiButton = findViewById(R.id.btn_share_wifi_scan_result);
        connectWifiButton.setOnClickListener(this);
        shareWifiButton.setOnClickListener(this);
        //web
        webSiteTextView = findViewById(R.id.scan_result_web_site_text_view);
        shareWebButton = findViewById(R.id.btn_share_web_scan_result);
        visitWebButton = findViewById(R.id.btn_visit_web_scan_result);
        visitWebButton.setOnClickListener(this);
        shareWebButton.setOnClickListener(this);

        // Types are matched case-insensitively in this order, and the first match wins; anything
        // not matched falls through to the web branch.
        if (resultType.equalsIgnoreCase("SMS")) {
            smsContainer.setVisibility(View.VISIBLE);
            String phoneNo = null;
            StringBuilder msg = new StringBuilder();
            // format: SMSTO:<number>:<message>
            List<String> list = Arrays.asList(resultText.split(":", -1));
            // Needs at least two colon-separated parts, because subList(2, size) throws when the
            // list is shorter.
            // The limit -1 keeps empty parts, so even "SMSTO:" gives two.
            List<String> strings = list.subList(2, list.size());
            // The part after the first colon is the number, so "SMSTO:123:hi" gives "123".
            phoneNo = list.get(1);
            boolean first = true;
            // Later parts are joined back with colons, so a message holding colons survives:
            // "SMSTO:123:hi:there" gives "hi:there", and "SMSTO:123" gives an empty message.
            for (String msgLet : strings) {
                if (!first) {
                    msg.append(":");
                }
                msg.append(msgLet);
                first = false;
            }
            smsMessageTextView.setText(msg.toString());
            smsPhoneNoTextView.setText(phoneNo);
            // History stores the number as the short value and the full SMSTO string as content.
            if (insertEnabled)
                saveScanResult(resultType, phoneNo, resultText, "SMS", R.drawable.sms);
        } else if (resultType.equalsIgnoreCase("Phone")) {
            phoneContainer.setVisibility(View.VISIBLE);
            EmailOrTelResult result = new EmailOrTelResult(1);
            // parseRaw fills address from the raw text; that address is both shown and stored.
            result.parseRaw(resultText);
            phoneNoTextView.setText(result.address);
            if (insertEnabled) {
                saveScanResult(resultType, result.address, resultText, "Phone", R.drawable.phone);
            }
        } else if (resultType.equalsIgnoreCase("Contact")) {
            contactContainer.setVisibility(View.VISIBLE);
            // The text only has to contain "VCARD" anywhere to take this path, but it must then
            // start with "BEGIN:VCARD"; for example "MECARD:N:VCARD;" contains VCARD and throws.
            if (resultText.contains("VCARD")) {
                String code = resultText;
                if (code == null || !code.startsWith("BEGIN:VCARD")) {
                    throw new IllegalArgumentException(ColorUtils.concat("this is not a valid VCARD code: ", code));
                }
                // Lines split at LF or CRLF are handed to parseFields, and its keys are then
                // looked up by their vCard field names.
                LinkedHashMap<String, String> map = SupportUtils.parseFields(code, "\r?\n");
                // A missing field gives null; TextView.setText turns null into empty text, and a
                // null name is stored as the history value.
                String contactName = map.containsKey("N") ? map.get("N") : null;
                // the remaining fields are read but not shown
                if (map.containsKey("TITLE")) {
                    map.get("TITLE");
                }
                if (map.containsKey("ORG")) {
                    map.get("ORG");
                }
                if (map.containsKey("ADR")) {
                    map.get("ADR");
                }
                String contactEmail = map.containsKey("EMAIL") ? map.get("EMAIL") : null;
                if (map.containsKey("URL")) {
                    map.get("URL");
                }
                String contactPhoneNo = map.containsKey("TEL") ? map.get("TEL") : null;
                if (map.containsKey("NOTE")) {
                    map.get("NOTE");
                }

                // Without an email the whole email row is hidden rather than left blank.
                if (contactEmail == null) {
                    contactEmailContainer.setVisibility(View.GONE);
                } else {
                    contactEmailTextView.setText(contactEmail);
                }
                contactPhoneNoTextView.setText(contactPhoneNo);
                contactNameTextView.setText(contactName);
                if (insertEnabled) {
                    saveScanResult(resultType, contactName, resultText, "Contact", R.drawable.contacts);
                }
            } else {
                String code = resultText;
                // Anything without the "MECARD" prefix throws; the first "MECARD:" is then removed
                // and the rest is split into fields at each semicolon.
                if (code == null || !code.startsWith("MECARD")) {
                    throw new IllegalArgumentException(ColorUtils.concat("this is not a valid MeCard code: ", code));
                }
                LinkedHashMap<String, String> map = SupportUtils.parseFields(code.replaceFirst("MECARD:", ""), ";");
                String contactName = map.containsKey("N") ? map.get("N") : null;
                if (map.containsKey("ADR")) {
                    map.get("ADR");
                }
                String contactPhoneNo = map.containsKey("TEL") ? map.get("TEL") : null;
                String contactEmail = map.containsKey("EMAIL") ? map.get("EMAIL") : null;
                if (contactEmail == null) {
                    contactEmailContainer.setVisibility(View.GONE);
                } else {
                    contactEmailTextView.setText(contactEmail);
                }

                contactPhoneNoTextView.setText(contactPhoneNo);
                contactNameTextView.setText(contactName);
                if (insertEnabled) {
                    saveScanResult(resultType, contactName, resultText, "Contact", R.drawable.contacts);
                }
            }
        } else if (resultType.equalsIgnoreCase("Email")) {
            emailContainer.setVisibility(View.VISIBLE);
            // Same flow as the phone branch: parseRaw extracts address, which is shown and saved.
            EmailOrTelResult result = new EmailOrTelResult(0);
            result.parseRaw(resultText);
            emailIdTextView.setText(result.address);
            if (insertEnabled) {
                saveScanResult(resultType, result.address, resultText, "Email", R.drawable.email);
            }
        } else if (resultType.equalsIgnoreCase("Wi-Fi")) {
            wifiContainer.setVisibility(View.VISIBLE);
            String code = resultText;
            // The prefix check is case-sensitive, and substring(5) drops exactly those five
            // characters before splitting.
            if (code == null || !code.startsWith("WIFI:")) {
                throw new IllegalArgumentException(ColorUtils.concat("this is not a valid WIFI code: ", code));
            }
            // fields are separated by semicolons that are not escaped
            LinkedHashMap<String, String> map = SupportUtils.parseFields(code.substring(5), "(?<!\\\\);");
            // In "WIFI:S:My\;Net;T:WPA;;" the escaped semicolon does not split the SSID field, and
            // its value passes through WifiResult.unescape; a missing S or T field leaves that
            // value null.
            String ssid = map.containsKey("S") ? WifiResult.unescape(map.get("S")) : null;
            String networkEncryption = map.containsKey("T") ? map.get("T") : null;
            // A missing P field gives an empty string rather than null, so an open network shows a
            // blank password and copies empty text.
            String password = map.containsKey("P") ? WifiResult.unescape(map.get("P")) : "";
            if (map.containsKey("H")) {
                Boolean.valueOf(map.get("H")).booleanValue();
            }

            wifiNameTextView.setText(ssid);
            wifiSecurityTypeTextView.setText(networkEncryption);
            wifiPasswordTextView.setText(password);
            // Kept in a field so the connect button can copy it later without parsing again.
            this.wifiPassword = password;
            if (insertEnabled) {
                saveScanResult(resultType, ssid, resultText, "WiFi", R.drawable.wifi);
            }
        } else if (resultType.equalsIgnoreCase("youtube")
                || resultType.equalsIgnoreCase("youtu.be")
                || resultType.equalsIgnoreCase("Facebook")
                || resultType.equalsIgnoreCase("instagram")
                || resultType.equalsIgnoreCase("twitter")
                || resultType.equalsIgnoreCase("linkedIn")
                || resultType.equalsIgnoreCase("pin")
                || resultType.equalsIgnoreCase("pinterest")
                || resultType.equalsIgnoreCase("web")
                || resultType.equalsIgnoreCase("WhatsApp")
                || resultType.equalsIgnoreCase("wa.me")) {
            // The listed social and web types and the final fallback both go to showWebResult, so
            // any unmatched type is treated as a link or as text.
            showWebResult();
        } else {
            showWebResult();
        }

        // Loaded after the panels are set up; the listener receives this activity, and the ad is
        // released in onDestroy.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
        NativeAdLoadListener nativeAdListener = new NativeAdLoadListener(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    @Override
    public final void onDestroy() {
        // The native ad holds this activity through its listener, so it is released with it.
        if (nativeAd != null) {
            // Called before super.onDestroy, so the ad is released while the activity still
            // exists.
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item finishes the screen; every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
