/*
 * Handles a long press on a saved-code item. It casts the adapter's listener to MyCodesActivity,
 * toggles selection for the position and record captured when the row was bound, and plays haptic
 * feedback. Returning true consumes the press, so no tap follows on the same view.
 */
package app.adapter;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.model.Record;

import com.zallazo.wifiscanner.activity.MyCodesActivity;

public final class MyCodesLongClickListener implements View.OnLongClickListener {
    public final MyCodesAdapter adapter;
    public final int position;
    public final Record item;

    public MyCodesLongClickListener(MyCodesAdapter adapter, int position, Record item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MyCodesAdapter adapter = this.adapter;
        int position = this.position;
        Record item = this.item;
        ((MyCodesActivity) adapter.listener).toggleSelection(position, item);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }
}
