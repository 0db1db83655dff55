/*
 * Handles a long press on a history row's body. It reports the position and item captured at bind
 * time to the adapter's listener as onItemLongClick, then plays long-press haptic feedback.
 * Returning true consumes the press, so no tap follows it.
 */
package app.adapter;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.history.HistoryItem;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final HistoryAdapter adapter;
    public final int position;
    public final HistoryItem item;

    public HistoryLongClickListener(HistoryAdapter adapter, int position, HistoryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        HistoryAdapter adapter = this.adapter;
        int position = this.position;
        HistoryItem item = this.item;
        adapter.listener.onItemLongClick(position, item);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }
}
