/*
 * Turns a click on any view into one of five fixed actions chosen by an int code: codes 0 to 3
 * close one of four screens, and every other code resumes a scanner. The target must be of the
 * type its code expects, or the cast in onClick throws ClassCastException.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import app.scanner.ScanFragment;

import com.zallazo.wifiscanner.activity.CreateCodeActivity;
import com.zallazo.wifiscanner.activity.FullImageActivity;
import com.zallazo.wifiscanner.activity.MyCodesActivity;
import com.zallazo.wifiscanner.activity.ResultActivity;

public final class ActivityActionListener
implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object because its type depends on action; for example action 2 needs a
     * MyCodesActivity and action 7 needs a ScanFragment.
     */
    public final Object target;

    public ActivityActionListener(int n, Object object) {
        this.action = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            // Every value outside 0–3, including negatives, is treated as a ScanFragment and calls
            // resume() on its codeScanner.
            default:
                ((ScanFragment)this.target).codeScanner.resume();
                return;

            case 0:
                // The cast throws if target is a different activity class, even though finish()
                // itself only needs an Activity.
                Activity activity = (CreateCodeActivity)this.target;
                activity.finish();
                return;

            case 1:
                Activity activity2 = (FullImageActivity)this.target;
                activity2.finish();
                return;

            case 2:
                Activity activity3 = (MyCodesActivity)this.target;
                activity3.finish();
                return;

            case 3:
                Activity activity4 = (ResultActivity)this.target;
                activity4.finish();
        }
    }
}
