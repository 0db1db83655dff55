/*
 * Drawer click handler for MainActivity. Action 0 asks appHelper to rate the app, and any other
 * value opens MyCodesActivity if requestPermission for storage reading returns true. Both paths
 * close the drawer, but the second closes it only when it navigates.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.wifiqr.PermissionHelper;

import com.zallazo.wifiscanner.activity.MainActivity;
import com.zallazo.wifiscanner.activity.MyCodesActivity;

public final class MainMenuListener
implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainMenuListener(MainActivity mainActivity, int n) {
        this.action = n;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            default:
                MainActivity mainActivity = this.activity;
                PermissionHelper permissionHelper = new PermissionHelper(mainActivity);
                // When requestPermission returns false, nothing opens and the drawer stays open.
                if (permissionHelper.requestPermission("Storage", "android.permission.READ_EXTERNAL_STORAGE")) {
                    mainActivity.startActivity(new Intent(mainActivity, MyCodesActivity.class));
                    mainActivity.drawerLayout.closeDrawers();
                }
                return;

            // Case 0 falls out of the switch to the store page below.
            case 0:
        }
        // Reached only for case 0, because the default branch returns early.
        MainActivity mainActivity2 = this.activity;
        mainActivity2.appHelper.rateApp();
        mainActivity2.drawerLayout.closeDrawers();
    }
}
