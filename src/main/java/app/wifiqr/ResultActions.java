/*
 * Each method uses the one Context given at construction and fires its intent or clipboard change
 * at once, returning nothing.
 */
package app.wifiqr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * The scan result screen's actions, each handed to the system through an intent or the clipboard.
 */
public final class ResultActions {

    public final Context context;

    public ResultActions(Context context) {
        this.context = context;
    }

    public void call(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, without placing the call.
        // The number is appended unencoded, so "123" becomes "tel:123".
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Opens the system insert-contact screen with the name, phone and e-mail filled in.
     */
    public void saveContact(String name, String phone, String email) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // Setting the raw-contact MIME type is what lets the contacts app's insert screen answer
        // the intent.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        context.startActivity(intent);
    }

    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser shows the app list with the title "Share via" each
        // time, rather than a remembered default.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void copy(String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show();
    }
}
