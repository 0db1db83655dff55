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
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        codeScanner = view.findViewById(R.id.scanner_view);
        codeScanner.decodeSingle(result -> openResult(result.getText()));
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
        codeScanner.pause();
        super.onPause();
    }

    public void openResult(String text) {
        String code = text.trim().toLowerCase(Locale.ROOT);
        String kind;
        int icon;
        if (code.startsWith("wifi:")) {
            kind = "Wi-Fi";
            icon = R.drawable.wifi;
        } else if (code.startsWith("smsto:") || code.startsWith("sms:")) {
            kind = "SMS";
            icon = R.drawable.sms;
        } else if (code.startsWith("tel:")) {
            kind = "Phone";
            icon = R.drawable.phone;
        } else if (code.startsWith("begin:vcard") || code.startsWith("mecard")) {
            kind = "Contact";
            icon = R.drawable.contacts;
        } else if (code.startsWith("mailto:")) {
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
        startActivity(new Intent(requireActivity(), ScanResultActivity.class)
                .putExtra("type_title", kind)
                .putExtra("type_icon", icon)
                .putExtra("result", text)
                .putExtra("is_insert", true));
    }
}
