/*
 * Positive-button handler of the permission dialog: it closes that dialog and opens the system
 * settings page for this app's package, where denied permissions can be granted.
 */
package app.wifiqr;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SettingsClickListener implements DialogInterface.OnClickListener
{
    public final PermissionHelper helper;

    public SettingsClickListener(PermissionHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", helper.activity.getPackageName(), null));
        // Launched for a result with request code 101, so the activity's onActivityResult receives
        // that code after the user returns.
        helper.activity.startActivityForResult(intent, 101);
    }
}
