/*
 * Tap handler for the icon area of history rows and for items in the saved-codes list, switched on
 * a type code. Type 0 forwards to the HistoryAdapter listener as onItemClick. Any other type
 * expects a MyCodesAdapter whose listener is a MyCodesActivity. There, a tap toggles the item
 * while a selection is in progress and otherwise opens FullImageActivity at the tapped position.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.wifiscanner.activity.FullImageActivity;
import com.zallazo.wifiscanner.activity.MyCodesActivity;

import app.history.HistoryItem;
import app.model.Record;

public final class ItemOpenClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter target;
    public final int position;
    public final Object item;
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                HistoryAdapter adapter = (HistoryAdapter) target;
                int position = this.position;
                HistoryItem item = (HistoryItem) this.item;
                adapter.listener.onItemClick(position, item);
                break;
            }
            default: {
                MyCodesAdapter adapter = (MyCodesAdapter) target;
                int position = this.position;
                Record item = (Record) this.item;
                MyCodesActivity activity = (MyCodesActivity) adapter.listener;
                // A non-empty selectedPaths means selection mode, so taps grow or shrink the
                // selection instead of opening the viewer.
                if (activity.selectedPaths.size() > 0) {
                    activity.toggleSelection(position, item);
                } else {
                    // image_position indexes into path_list, so adapter position i must match
                    // entry i of codePaths.
                    activity.startActivity(new Intent(activity, FullImageActivity.class)
                            .putStringArrayListExtra("path_list", activity.codePaths)
                            .putExtra("image_position", position));
                }
                break;
            }
        }
    }

    public ItemOpenClickListener(RecyclerView.Adapter target, int position, Object item, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.item = item;
    }
}
