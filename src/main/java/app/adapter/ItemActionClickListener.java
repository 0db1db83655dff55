/*
 * Shared tap handler for two adapters, switched on a type code. Type 0 treats the target as a
 * HistoryAdapter and reports onItemSelect with the stored position and item. Any other type treats
 * the target as a ColorAdapter and reports onColorClick. Target and item are cast only at tap
 * time, so a type that doesn't match the adapter and item passed in throws ClassCastException on
 * the tap.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryItem;
import app.model.Dimensions;

public final class ItemActionClickListener implements View.OnClickListener {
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
                adapter.listener.onItemSelect(position, item);
                break;
            }
            default: {
                ColorAdapter adapter = (ColorAdapter) target;
                Dimensions dimensions = (Dimensions) this.item;
                adapter.listener.onColorClick(dimensions);
                break;
            }
        }
    }

    public ItemActionClickListener(RecyclerView.Adapter target, int position, Object item, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.item = item;
    }
}
