/*
 * Turns Dexter's report for the write and read external storage pair into the helper's
 * permissionGranted flag. Both must be granted before the flag is set and the public
 * Pictures/WifiQrCode folder created. A permanent denial of either one clears the flag and opens
 * the app-settings dialog.
 */
package app.wifiqr;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public final class StoragePermissionListener implements MultiplePermissionsListener
{
    public final PermissionHelper helper;

    public StoragePermissionListener(PermissionHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report)
    {
        if (report.areAllPermissionsGranted())
        {
            helper.permissionGranted = true;
            PermissionHelper.ensureQrDirectory();
        }
        else
        {
            helper.permissionGranted = false;
        }
        // Both grant outcomes reach this check, so a permanent denial always shows the settings
        // dialog after the flag was already set false above.
        if (report.isAnyPermissionPermanentlyDenied())
        {
            helper.permissionGranted = false;
            PermissionHelper.showPermissionDialog(helper);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
    {
        // Continuing without a rationale screen sends the user straight back to the system storage
        // prompt.
        token.continuePermissionRequest();
    }
}
