/*
 * Handles Save in the file-name dialog: it rejects an empty name, adds a time stamp, saves through
 * the method that fits the API level and closes the dialog.
 */
package app.wifiqr;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveClickListener implements View.OnClickListener
{
    public final QrImageSaver saver;
    public final EditText nameInput;
    public final String saveLabel = "Save";
    public final AlertDialog dialog;

    public SaveClickListener(QrImageSaver saver, EditText nameInput, AlertDialog dialog)
    {
        this.saver = saver;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        String fileName = nameInput.getText().toString();
        // An empty name shows an error on the field and keeps the dialog open for another try.
        if (fileName.isEmpty())
        {
            nameInput.setError("Enter File Name");
        }
        else
        {
            // API 30 and up go through MediaStore with a relative path; older versions write the
            // file directly into the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                // The stamp uses day, short month name, 12-hour hour, minute and second, so the
                // same name saved twice within one second gives the same file name.
                saver.saveImageToMediaStore(fileName + "-" + (new SimpleDateFormat("dd-MMM-hh-mm-ss")).format(new Date()), saveLabel);
            }
            else
            {
                saver.saveImageToStorage(fileName + "-" + (new SimpleDateFormat("dd-MMM-hh-mm-ss")).format(new Date()), saveLabel);
            }
            // Runs after the save method returns, so the success dialog or share chooser opens
            // while this dialog closes.
            dialog.cancel();
        }
    }
}
