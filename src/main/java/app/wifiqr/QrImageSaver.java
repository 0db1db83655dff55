/*
 * Saves the QR bitmap shown in an ImageView as a PNG in Pictures/WifiQrCode, then either shares it
 * or shows a success dialog. showSaveDialog checks storage permission through the
 * PermissionHelper, stores the view in qrImage and asks for a file name. SaveClickListener then
 * calls saveImageToMediaStore on API 30 and up or saveImageToStorage below it. Both read qrImage,
 * so they rely on showSaveDialog having set it. The success dialog's Ok button hands off to
 * OpenCodesClickListener, which moves to the saved-codes screen.
 */
package app.wifiqr;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.zallazo.wifiscanner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import app.scanner.DialogDismissListener;
import util.ColorUtils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;

public final class QrImageSaver
{
    public PermissionHelper permissionHelper;
    /**
     * Set by showSaveDialog and read by both save methods; its drawable must be a BitmapDrawable
     * or the cast there throws ClassCastException.
     */
    public ImageView qrImage;
    public Activity activity;

    public QrImageSaver(Activity activity)
    {
        this.activity = activity;
        permissionHelper = new PermissionHelper(activity);
    }

    public void showSaveDialog(ImageView qrImageView)
    {
        qrImage = qrImageView;
        // Below API 33 this starts a Dexter request, and the result is the helper's flag as it
        // stands when the call returns.
        boolean perm = permissionHelper.requestPermission("Storage", READ_EXTERNAL_STORAGE);
        if (!perm)
        {
            // Asks again without showing the name dialog, so the user must trigger the save again
            // once the permission is granted.
            permissionHelper.requestPermission("Storage", READ_EXTERNAL_STORAGE);
        }
        else
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = layoutInflater.inflate(R.layout.dialog_file_name, null);
            EditText editFilePath = dialogView.findViewById(R.id.input_dialog_file_name_edit_text);
            TextView btnSave = dialogView.findViewById(R.id.dialog_file_name_btn_save);
            TextView btnCancel = dialogView.findViewById(R.id.dialog_file_name_btn_cancel);
            dialogBuilder.setView(dialogView);
            AlertDialog dialogBox = dialogBuilder.create();
            // SaveClickListener reads the typed name, picks the save method by API level and then
            // cancels dialogBox.
            btnSave.setOnClickListener(new SaveClickListener(this, editFilePath, dialogBox));
            // Both buttons close the same dialogBox instance.
            btnCancel.setOnClickListener(new DialogDismissListener(dialogBox, 1));
            dialogBox.show();
        }
    }

    public void showSuccessDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.layout_success_dialog_box, null);
        MaterialButton btnDone = dialogView.findViewById(R.id.layout_success_dialog_btn_done);
        TextView title = dialogView.findViewById(R.id.layout_success_dialog_title_text_view);
        TextView descriptionView = dialogView.findViewById(R.id.layout_success_dialog_message_text_view);
        title.setText("Success");
        descriptionView.setText(message);
        btnDone.setText("Ok");
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        // The builder flag set after create() does not reach this dialog; this call is what blocks
        // back presses and outside taps, leaving Ok as the way out.
        dialog.setCancelable(false);
        // Ok closes the dialog and leaves for MyCodesActivity, finishing this activity.
        btnDone.setOnClickListener(new OpenCodesClickListener(this, dialog));
        dialog.show();
    }

    // save image as png to storage, then share it or show the success dialog
    public void saveImageToStorage(String filePath, String shareAs)
    {
        Bitmap qrBitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        // The name arrives already stamped by SaveClickListener, for example name-DD-MMM-hh-mm-ss,
        // and gets the .png extension here.
        String fileName = ColorUtils.concat(filePath, ".png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File publicDirectory = getExternalStoragePublicDirectory(DIRECTORY_PICTURES);
        File qrDir = new File(publicDirectory, "WifiQrCode");
        FileOutputStream outputStream = null;
        // The file lands in Pictures/WifiQrCode, which ensureQrDirectory creates after a storage
        // grant.
        File file = new File(qrDir.toString() + File.separator + fileName);
        try
        {
            // createNewFile returns false for an existing file; the stream below then overwrites
            // it instead of failing.
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes.toByteArray());
            if (shareAs.equalsIgnoreCase("Share"))
            {
                // The share path decodes the written file back into a bitmap and passes it to
                // shareBitmap, which inserts it into MediaStore.
                Bitmap shareBitmap = BitmapFactory.decodeFile(file.getPath());
                permissionHelper.shareBitmap(shareBitmap);
            }
            else
            {
                showSuccessDialog("Qr code save successfully.\nCheck it in Picture/WifiQrCode folder.");
            }
        }
        catch (IOException e)
        {
            // Failures are only printed, so the user sees neither the share sheet nor the success
            // dialog.
            e.printStackTrace();
        }
        finally
        {
            // Runs on both paths, closing the stream once it has been opened.
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void saveImageToMediaStore(String filePath, String shareAs)
    {
        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        String fileName = filePath + ".png";
        // This file path points where MediaStore places the row given the relative path and
        // display name set below; it is used only for sharing.
        File qrDir = new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "WifiQrCode");
        File file = new File(qrDir.toString() + File.separator + fileName);
        ContentResolver resolver = activity.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists from API 29, and SaveClickListener calls this method only on API 30
        // and up.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, DIRECTORY_PICTURES + File.separator + "WifiQrCode");
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        OutputStream outputStream;
        try
        {
            // requireNonNull turns a null URI from insert, or a null stream, into a
            // NullPointerException instead of passing null on.
            outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            Objects.requireNonNull(outputStream).close();
            if (shareAs.equalsIgnoreCase("Share"))
            {
                // Shares through the built file path, not through the imageUri returned by insert.
                shareImageFile(file.getPath());
            }
            else
            {
                showSuccessDialog("Qr code save successfully.");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void shareImageFile(String qrImagePath)
    {
        Uri qrImageUri = Uri.fromFile((new File(qrImagePath)));
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, qrImageUri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share WiFi Qr Code"));
    }
}
