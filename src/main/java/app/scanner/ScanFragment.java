/*
 * Turns a decoded camera frame into an opened result screen. onCreateView adds a
 * DecoratedBarcodeView subclass to the layout. That subclass's resume() registers a single-decode
 * callback before the camera starts, and onResume and onPause drive that resume and pause. A tap
 * is handed to ActivityActionListener with the code 4. openResult sorts the decoded text into a
 * kind and an icon by its prefix, then starts ScanResultActivity with is_insert set to true.
 */
package app.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listener.ActivityActionListener;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zallazo.wifiscanner.R;
import com.zallazo.wifiscanner.activity.ScanResultActivity;

import java.util.Locale;

/**
 * The camera scanner. A decoded code opens ScanResultActivity with its kind, the kind's icon and
 * its text; a tap on the scanner view starts scanning again.
 */
public class ScanFragment extends Fragment {

    public static final String TAG = "ScanFragment";

    public DecoratedBarcodeView codeScanner;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_scan, container, false);
        codeScanner = new DecoratedBarcodeView(requireContext()) {
            @Override
            public void resume() {
                // each resume, from onResume or a tap, arms the scanner for one more code
                decodeSingle(result -> openResult(result.getText()));
                super.resume();
            }
        };
        view.addView(codeScanner);
        codeScanner.setOnClickListener(new ActivityActionListener(4, this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        codeScanner.resume();
    }

    @Override
    public void onPause() {
        // The camera is paused before the fragment's own onPause, mirroring onResume, which
        // resumes it only after super.onResume.
        codeScanner.pause();
        super.onPause();
    }

    public void openResult(String text) {
        // Lower-casing with Locale.ROOT keeps matching independent of the device language. The
        // Wi-Fi and contact tests use the raw text, so they are case-sensitive and untrimmed. For
        // example, " tel:123" still counts as Phone, but " WIFI:..." with a leading space falls
        // through to "text".
        String code = text.trim().toLowerCase(Locale.ROOT);
        String kind;
        int icon;
        // the prefixes are checked as ScanResultActivity checks them, so it accepts every kind sent
        if (text.startsWith("WIFI:")) {
            kind = "Wi-Fi";
            icon = R.drawable.wifi;
        } else if (code.startsWith("smsto:") || code.startsWith("sms:")) {
            kind = "SMS";
            icon = R.drawable.sms;
        } else if (code.startsWith("tel:")) {
            kind = "Phone";
            icon = R.drawable.phone;
        } else if (text.startsWith("BEGIN:VCARD") || text.startsWith("MECARD")) {
            kind = "Contact";
            icon = R.drawable.contacts;
        } else if (text.toLowerCase(Locale.ROOT).startsWith("mailto:")) {
            kind = "Email";
            icon = R.drawable.email;
        } else if (code.startsWith("http")) {
            String[] sites = {"youtube", "youtu.be", "facebook", "instagram", "twitter", "linkedin", "pinterest", "wa.me"};
            String[] kinds = {"youtube", "youtube", "Facebook", "instagram", "twitter", "linkedIn", "pinterest", "WhatsApp"};
            int[] icons = {R.drawable.youtube_ic, R.drawable.youtube_ic, R.drawable.facebook, R.drawable.instagram,
                    R.drawable.twitter, R.drawable.linkedin, R.drawable.pinterest, R.drawable.whatsapp};
            kind = "web";
            icon = R.drawable.web_link;
            for (int i = 0; i < sites.length; i++) {
                if (code.contains(sites[i])) {
                    kind = kinds[i];
                    icon = icons[i];
                    break;
                }
            }
        } else {
            kind = "text";
            icon = R.drawable.text;
        }
        // The untrimmed, original-case text is sent. is_insert is true here, while
        // ScanHistoryFragment sends false when it reopens a saved entry.
        startActivity(new Intent(requireActivity(), ScanResultActivity.class)
                .putExtra("type_title", kind)
                .putExtra("type_icon", icon)
                .putExtra("result", text)
                .putExtra("is_insert", true));
    }
}
