/*
 * Confirm handler that deletes saved code images for one of two screens. Action 0 deletes the
 * image shown in a FullImageActivity on the UI thread and rebuilds its pager. Any other action
 * hands the MyCodesActivity selection to MyCodesDeleteTask, which deletes the files in the
 * background behind a progress dialog. Both paths cancel the dialog at the end.
 */
package app.listener;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.android.material.snackbar.Snackbar;
import com.zallazo.wifiscanner.activity.FullImageActivity;
import com.zallazo.wifiscanner.activity.MyCodesActivity;

import app.adapter.FullImagePagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public final class DialogDeleteListener
implements DialogInterface.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public DialogDeleteListener(AppCompatActivity activityHost, int n) {
        this.action = n;
        this.activity = activityHost;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.action) {

            default:
                MyCodesActivity myCodesActivity = (MyCodesActivity)this.activity;
                // The task receives this same list object, not a copy, and clears it when done, so
                // the activity's selection is emptied too.
                ArrayList<String> arrayList = myCodesActivity.selectedPaths;
                ProgressDialog progressDialog = new ProgressDialog(myCodesActivity);
                // Not cancelable, so the user cannot dismiss it before onPostExecute does.
                progressDialog.setCancelable(false);
                new MyCodesDeleteTask(myCodesActivity, progressDialog, arrayList).execute(new Void[0]);
                dialogInterface.cancel();
                return;

            case 0:
        }
        FullImageActivity fullImageActivity = (FullImageActivity)this.activity;
        new File(fullImageActivity.paths.get(fullImageActivity.currentPosition)).delete();
        Snackbar.make(fullImageActivity.infoLayout, "Deleted!", Snackbar.LENGTH_LONG).show();
        // With paths [a, b, c] and currentPosition 1, file b is deleted from disk and the list
        // becomes [a, c].
        fullImageActivity.paths.remove(fullImageActivity.currentPosition);
        if (fullImageActivity.paths.isEmpty()) {
            fullImageActivity.finish();
        }
        // A new adapter is built from the shortened list and the pager returns to the old index;
        // in the example index 1 now shows c.
        int n3 = fullImageActivity.currentPosition;
        FullImagePagerAdapter fullImagePagerAdapter = new FullImagePagerAdapter(fullImageActivity, fullImageActivity.paths);
        fullImageActivity.slider.setAdapter(fullImagePagerAdapter);
        fullImageActivity.slider.addOnPageChangeListener(fullImageActivity.pageListener);
        fullImageActivity.slider.setCurrentItem(n3);
        dialogInterface.cancel();
    }
}
