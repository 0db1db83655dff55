/*
 * Closes its host activity on click, with the int action fixing which class the host must be: 0, 1
 * and 2 each name one class, and any other value, negatives included, expects a
 * ScanResultActivity. A mismatched host makes the cast in onClick throw ClassCastException.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import com.zallazo.wifiscanner.activity.AttributionActivity;
import com.zallazo.wifiscanner.activity.CreatedCodeResultActivity;
import com.zallazo.wifiscanner.activity.PhoneCodeActivity;
import com.zallazo.wifiscanner.activity.ScanResultActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityFinishListener
implements View.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    /**
     * The host comes first and the action second, the reverse of the order ActivityActionListener
     * uses.
     */
    public ActivityFinishListener(AppCompatActivity activityHost, int n) {
        this.action = n;
        this.activity = activityHost;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            case 0:
                Activity activity = (AttributionActivity)this.activity;
                activity.finish();
                return;

            case 1:
                Activity activity2 = (CreatedCodeResultActivity)this.activity;
                activity2.finish();
                return;

            case 2:
                Activity activity3 = (PhoneCodeActivity)this.activity;
                activity3.finish();
                return;

            default:
                Activity activity4 = (ScanResultActivity)this.activity;
                activity4.finish();
        }
    }
}
