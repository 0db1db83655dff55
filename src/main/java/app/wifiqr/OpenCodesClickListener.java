/*
 * Handles the Ok button of the save-success dialog: it closes the dialog, finishes the activity
 * that saved the code and opens MyCodesActivity.
 */
package app.wifiqr;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zallazo.wifiscanner.activity.MyCodesActivity;

public final class OpenCodesClickListener implements View.OnClickListener
{
    public final QrImageSaver saver;
    public final AlertDialog dialog;

    public OpenCodesClickListener(QrImageSaver saver, AlertDialog dialog)
    {
        this.saver = saver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
        // finish() only schedules the teardown, so the same activity can still launch the next
        // screen on the following line.
        saver.activity.finish();
        saver.activity.startActivity(new Intent(saver.activity, MyCodesActivity.class));
    }
}
