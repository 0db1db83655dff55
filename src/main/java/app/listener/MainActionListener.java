/*
 * Handles drawer clicks on MainActivity by int action. Actions 0 and 1 work as the class comment
 * says, and any other value opens a store developer page through an ACTION_VIEW intent. Only that
 * default case leaves the drawer open.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zallazo.wifiscanner.activity.AttributionActivity;
import com.zallazo.wifiscanner.activity.MainActivity;

/**
 * Action 0 shares the app and action 1 opens the attribution screen. Both then close the drawer.
 */
public final class MainActionListener
implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActionListener(MainActivity mainActivity, int n) {
        this.action = n;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.appHelper.shareText();
                mainActivity.drawerLayout.closeDrawers();
                return;

            case 1:
                MainActivity mainActivity2 = this.activity;
                // An explicit intent that names AttributionActivity and is started from
                // MainActivity as its context.
                Intent intent = new Intent(mainActivity2, AttributionActivity.class);
                mainActivity2.startActivity(intent);
                mainActivity2.drawerLayout.closeDrawers();
                return;

            default:
                Context context = this.activity;
                // A plain ACTION_VIEW intent on a web URI, so Android chooses which installed app
                // shows it.
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                context.startActivity(storeIntent);
        }
    }
}
