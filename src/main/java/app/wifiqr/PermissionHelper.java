/*
 * Requests runtime permissions through Dexter and shares the outcome through the mutable
 * permissionGranted field, which the three listener classes write when Dexter reports.
 * requestPermission picks a listener by the kind of permission, and the listeners call back into
 * the static ensureQrDirectory and showPermissionDialog. The class also holds app-level actions on
 * its activity: rating the app, sharing an invite text and sharing a bitmap through MediaStore.
 */
package app.wifiqr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.R;

import java.io.File;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;

public final class PermissionHelper
{
    public static final String TAG = "PermissionHelper";
    /**
     * Relative form of the folder that ensureQrDirectory and QrImageSaver build under the public
     * Pictures directory.
     */
    public static final String qrFolderPath = Environment.DIRECTORY_PICTURES + File.separator + "WifiQrCode";
    /**
     * Written by StoragePermissionListener, CameraPermissionListener and OtherPermissionListener;
     * requestPermission returns whatever value it holds after check() returns.
     */
    public boolean permissionGranted = false;
    public Activity activity;

    public PermissionHelper(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * permissionFor is matched case-insensitively, so the "Storage" passed by QrImageSaver takes
     * the first branch. The permission argument is used only in the final branch; the storage and
     * camera branches name their own permissions.
     */
    public boolean requestPermission(String permissionFor, String permission)
    {
        if (permissionFor.equalsIgnoreCase("storage"))
        {
            // On API 33 and up the flag is set directly and no request is made, so showSaveDialog
            // goes straight to the name dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                permissionGranted = true;
            }
            else
            {
                Dexter.withContext(activity)
                        .withPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                        .withListener(new StoragePermissionListener(this))
                        .withErrorListener(new PermissionErrorListener(4))
                        .onSameThread().check();
            }
        }
        else if (permissionFor.equalsIgnoreCase("camera"))
        {
            // Camera requests go through CameraPermissionListener, which also creates the QR
            // folder on a grant.
            Dexter.withContext(activity)
                    .withPermissions(CAMERA)
                    .withListener(new CameraPermissionListener(this))
                    .withErrorListener(new PermissionErrorListener(4))
                    .onSameThread()
                    .check();
        }
        else
        {
            Dexter.withContext(activity)
                    .withPermissions(permission)
                    .withListener(new OtherPermissionListener(this))
                    .withErrorListener(new PermissionErrorListener(5))
                    .onSameThread()
                    .check();
        }
        // Any listener update that has already arrived is reflected here; otherwise the earlier
        // value of the field is returned.
        return permissionGranted;
    }

    /**
     * Builds a dialog the user can't dismiss by back press or outside tap, so they must pick
     * either the settings button or Cancel.
     */
    public static void showPermissionDialog(PermissionHelper helper)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
        builder.setTitle("Need Permissions");
        builder.setCancelable(false);
        builder.setMessage("This app needs  permission to use this feature. You can grant them in app settings.");
        DialogInterface.OnClickListener settings = new SettingsClickListener(helper);
        builder.setPositiveButton("GOTO SETTINGS", settings);
        DialogInterface.OnClickListener cancel = new CancelClickListener();
        builder.setNegativeButton("Cancel", cancel);
        builder.show();
    }

    /**
     * Resolves the same Pictures/WifiQrCode folder as the savers; mkdirs also creates missing
     * parents, and its boolean result is not checked.
     */
    public static void ensureQrDirectory()
    {
        File publicDirectory = getExternalStoragePublicDirectory(DIRECTORY_PICTURES);
        File qrDir = new File(publicDirectory, "WifiQrCode");
        if (!qrDir.exists())
        {
            qrDir.mkdirs();
        }
    }

    public static void showToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void rateApp()
    {
        final String appPackageName = activity.getPackageName();
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (Exception anfe)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Sends the invite text straight to startActivity with no chooser, so the system decides how
     * the share target is picked.
     */
    public void shareText()
    {
        String appPackageName = activity.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Wifi QR Scanner : Create and Scan WiFi QR Codes! Download it on Google Play:\n\n" + "https://play.google.com/store/apps/details?id=" + appPackageName);
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    public void shareBitmap(Bitmap bitmap)
    {
        // Installs a VM policy built with nothing enabled, which replaces any StrictMode VM checks
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // insertImage stores the bitmap in the MediaStore images table, titled with the app_name
        // string, and returns its content URI as a string, which becomes the shared stream.
        String path= MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, activity.getString( R.string.app_name), null);
        Uri imageUri =  Uri.parse(path);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Scan and Connect");
        sharingIntent.setType("image/png");
        activity.startActivity(Intent.createChooser(sharingIntent, "Share QR Code"));
    }
}
