/*
 * Lists the files in the QR folder under external storage as a two-column grid, and lets the user
 * select several of them to delete or share. loadCodes clears the shown lists and starts a
 * background task that builds one Record per file; the results are added and shown on the main
 * thread. A selection is tracked twice, as file paths in selectedPaths and as adapter positions in
 * the adapter's selectedItems, and toggleSelection updates both together. onRestart clears both
 * selections and reloads, so the grid matches the folder again after returning from another
 * screen.
 */
package com.zallazo.wifiscanner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.button.MaterialButton;
import com.zallazo.wifiscanner.R;

import app.listener.ActivityActionListener;
import app.listener.DialogCancelListener;
import app.listener.DialogDeleteListener;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MyCodesAdapter;

import app.wifiqr.PermissionHelper;

import app.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Also serves as the adapter's MyCodesListener, passed to MyCodesAdapter in onCreate.
 */
public class MyCodesActivity extends AppCompatActivity
        implements  MyCodesAdapter.MyCodesListener,
        View.OnClickListener{

    /**
     * The list the adapter shows; it is only cleared in loadCodes and filled in onPostExecute,
     * both on the main thread, each followed by notifyDataSetChanged.
     */
    public ArrayList codeItems;
    public MyCodesAdapter codesAdapter;
    public PermissionHelper appHelper;

    public ImageView navigationIconView;
    public TextView toolbarTitleView;

    public RecyclerView codesRecycler;
    public ProgressBar loadingBar;
    public TextView emptyView;

    public LinearLayout actionContainer;
    /**
     * File paths at the same indices as codeItems, filled in the same onPostExecute step.
     */
    public ArrayList<String> codePaths = new ArrayList<>();
    /**
     * Paths (each Record's phone field) of the selected files; its size decides whether the delete
     * and share bar is visible, and the share action reads it.
     */
    public ArrayList selectedPaths = new ArrayList();

    public static final int defaultFlags = 0;

    /**
     * Flips one item's selection. For example, tapping position 3 once adds its path and puts 3 as
     * true, and the bar appears; tapping it again removes both, the size falls to 0 and the bar is
     * hidden.
     */
    public final void toggleSelection(final int position, final Record record) {
        if (selectedPaths.contains(record.phone)) {
            selectedPaths.remove(record.phone);
        } else {
            selectedPaths.add(record.phone);
        }

        MyCodesAdapter adapter = codesAdapter;
        SparseBooleanArray sparseBooleanArray = adapter.selectedItems;
        // get(position, false) reads absent positions as unselected; delete rather than put(false)
        // keeps only selected positions in the array.
        if (sparseBooleanArray.get(position, false)) {
            sparseBooleanArray.delete(position);
        } else {
            sparseBooleanArray.put(position, true);
        }
        // Rebinds only the toggled cell so it can redraw its selected state.
        adapter.notifyItemChanged(position);

        if (selectedPaths.size() > 0) {
            actionContainer.setVisibility(View.VISIBLE);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Delete asks for confirmation; the Yes listener receives this activity and the integer 1,
        // and No goes to DialogCancelListener.
        if (view.getId() == R.id.btn_my_result_delete) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Delete!");
            dialog.setMessage("Do you want to all delete these codes?");
            DialogDeleteListener deleteListener = new DialogDeleteListener(this, 1);
            dialog.setPositiveButton("Yes", deleteListener);
            DialogCancelListener cancelListener = new DialogCancelListener(1);
            dialog.setNegativeButton("No", cancelListener);
            dialog.create().show();

        } else if (view.getId() == R.id.btn_my_result_share) {
            ArrayList shareFiles = new ArrayList();
            Iterator iterator = selectedPaths.iterator();
            while (iterator.hasNext()) {
                shareFiles.add(Uri.fromFile(new File((String) iterator.next())));
            }
            PermissionHelper helper = appHelper;
            // Allow file:// URIs to be handed to other apps
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("image/");
            // ACTION_SEND_MULTIPLE reads its files from EXTRA_STREAM as an ArrayList of Uris.
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFiles);
            helper.activity.startActivity(shareIntent);
        }
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_codes);

        appHelper = new PermissionHelper(this);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_app_title_text_view);
        navigationIconView = (ImageView)  findViewById(
                R.id.tool_bar_navigation_icon_image_view);

        toolbarTitleView.setText(getString(R.string.my_codes));
        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.ic_round_arrow_back_24)
                .into(navigationIconView);
        // The back arrow gets ActivityActionListener with the integer 2 and this activity.
        navigationIconView.setOnClickListener(new ActivityActionListener(2, this));


        codesRecycler = (RecyclerView) findViewById(R.id.my_codes_recycler_view);
        codeItems = new ArrayList<>();

        codesAdapter = new MyCodesAdapter(this, codeItems, this);
        // Two columns, so the codes fill the grid two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        codesRecycler.setLayoutManager(gridLayoutManager);
        codesRecycler.setItemAnimator(new DefaultItemAnimator());
        RecyclerView recyclerView = codesRecycler;
        recyclerView.setAdapter(codesAdapter);

        loadingBar = (ProgressBar) findViewById(R.id.my_codes_progress_bar);
        emptyView = (TextView) findViewById(R.id.no_qr_code_found_text_view);
        ((MaterialButton) findViewById(R.id.btn_my_result_delete)).setOnClickListener(this);
        ((MaterialButton) findViewById(R.id.btn_my_result_share)).setOnClickListener(this);
        actionContainer = (LinearLayout) findViewById(R.id.my_result_lin_container_layout);

        // Called last because the task's onPreExecute and onPostExecute use loadingBar and
        // emptyView, which are only found just above.
        loadCodes();
    }

    /**
     * Hides the action bar and empties both lists, notifying the adapter before the task starts,
     * so old cells are not shown while the folder is read again.
     */
    public final void loadCodes() {
        actionContainer.setVisibility(View.GONE);
        codeItems.clear();
        codePaths.clear();
        codesAdapter.notifyDataSetChanged();

        // A local class, so it can reach the activity's views and lists from its main-thread
        // callbacks.
        final class CodeLoadTask extends AsyncTask<Void, Void, Void> {
            // Filled off the main thread and handed to the shown lists in onPostExecute.
            final ArrayList<Record> records = new ArrayList<>();
            final ArrayList<String> paths = new ArrayList<>();

            @Override
            public final void onPreExecute() {
                super.onPreExecute();
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final Void doInBackground(Void[] params) {
                final MyCodesActivity myCodesActivity = MyCodesActivity.this;
                final int defaultFlags = MyCodesActivity.defaultFlags;

                // The folder is external storage root + separator + PermissionHelper.qrFolderPath.
                File qrFilesDirectory = new File(Environment.getExternalStorageDirectory() +
                        File.separator +
                        PermissionHelper.qrFolderPath);

                // A missing folder, or a listFiles result that is null (not a directory or a read
                // error) or empty, leaves records empty, so onPostExecute shows the empty label.
                if (qrFilesDirectory.exists()) {
                    File[] files = qrFilesDirectory.listFiles();
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            Record record = new Record();
                            record.name = file.getName();
                            record.phone = file.getPath();


                            PermissionHelper helper = myCodesActivity.appHelper;
                            String fileSize;

                            // Decimal thresholds with integer division: 2,500,000 bytes fails the
                            // first two tests and gives 2500000 / 1000000 = 2 in MB. Below 1000
                            // the count fits in int for the plural quantity.
                            long byteCount = file.length();
                            if (byteCount < 1000) {
                                fileSize = helper.activity.getResources().
                                        getQuantityString(R.plurals.activity_explorer_bytes,
                                                (int) byteCount, byteCount);

                            } else if (byteCount < 1000000) {
                                fileSize = helper.activity.getString(R.string.activity_explorer_kb,
                                        byteCount / 1000);

                            } else if (byteCount < 1000000000) {
                                fileSize = helper.activity.getString(R.string.activity_explorer_mb,
                                        byteCount / 1000000);

                            } else {
                                fileSize = helper.activity.getString(R.string.activity_explorer_gb,
                                        byteCount / 1000000000);
                            }

                            // Relative time with minute resolution that switches to a date after a
                            // week, with flags 0.
                            CharSequence dateString =
                                    DateUtils.getRelativeDateTimeString(
                                            myCodesActivity.appHelper.activity,
                                            file.lastModified(),
                                            DateUtils.MINUTE_IN_MILLIS,
                                            DateUtils.WEEK_IN_MILLIS,
                                            0
                                    );
                            dateString.toString();

                            records.add(record);
                            // records and paths are appended together, so their indices line
                            // up.
                            paths.add(file.getPath());
                        }
                    }
                }
                return null;
            }

            @Override
            public final void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The progress bar shown in onPreExecute is hidden once the scan is finished.
                loadingBar.setVisibility(View.GONE);
                codeItems.addAll(records);
                codePaths.addAll(paths);
                // The found codes are shown only after the background scan finishes. The empty
                // label is shown when nothing was found.
                codesAdapter.notifyDataSetChanged();
                if (codeItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

        }
        // AsyncTask.execute runs tasks one after another on its shared serial executor.
        new CodeLoadTask().execute(new Void[0]);
    }

    /**
     * Runs when the activity comes back into view after being stopped, such as on return from a
     * share target. Both selection stores are cleared before loadCodes, because positions and
     * paths from the old list do not apply to the new one.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        MyCodesAdapter adapter = codesAdapter;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
        selectedPaths.clear();
        loadCodes();
    }
}
