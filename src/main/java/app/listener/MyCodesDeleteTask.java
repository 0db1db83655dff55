/*
 * Deletes a list of file paths off the UI thread as an AsyncTask, then refreshes MyCodesActivity.
 * onPreExecute shows the progress dialog, doInBackground deletes each path, and onPostExecute
 * dismisses the dialog and resets the screen. Calling execute() runs these three steps in that
 * order.
 */
package app.listener;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.zallazo.wifiscanner.activity.MyCodesActivity;

import app.adapter.MyCodesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MyCodesDeleteTask
extends AsyncTask<Void, Void, Void> {
    public final ProgressDialog progressDialog;
    /**
     * A raw List that holds String paths. It is the caller's own list, so clearing it in
     * onPostExecute also empties that list.
     */
    public final List files;
    public final MyCodesActivity activity;

    public MyCodesDeleteTask(MyCodesActivity myCodesActivity, ProgressDialog progressDialog, ArrayList<String> arrayList) {
        this.progressDialog = progressDialog;
        this.files = arrayList;
        this.activity = myCodesActivity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.setMessage((CharSequence)"Delete...");
        this.progressDialog.show();
    }

    @Override
    public Void doInBackground(Void ... arrvoid) {
        Iterator<String> iterator = this.files.iterator();
        while (iterator.hasNext()) {
            // The result of delete() is not checked, so a missing or undeletable file does not
            // stop the loop.
            new File(iterator.next()).delete();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void void_) {
        // Back on the UI thread: the selection and the path list are cleared, the action bar is
        // hidden, and the codes are reloaded.
        super.onPostExecute(void_);
        this.progressDialog.dismiss();
        MyCodesAdapter myCodesAdapter = this.activity.codesAdapter;
        myCodesAdapter.selectedItems.clear();
        myCodesAdapter.notifyDataSetChanged();
        this.files.clear();
        this.activity.actionContainer.setVisibility(View.GONE);
        this.activity.loadCodes();
        Snackbar.make(this.activity.actionContainer, "Deleted!", Snackbar.LENGTH_LONG).show();
    }
}
