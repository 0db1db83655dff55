/*
 * Shows saved code images as thumbnails with file names and a selected marker. Taps go through
 * ItemOpenClickListener with type 1. Long presses go through MyCodesLongClickListener or the view
 * holder's own listener. All of them end in MyCodesActivity, which either toggles the selection or
 * opens the full-screen viewer. The marker comes from selectedItems, keyed by position, which the
 * bind step reads.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Record;

import com.zallazo.wifiscanner.R;
import com.zallazo.wifiscanner.activity.MyCodesActivity;

import java.util.ArrayList;
import java.util.List;

public final class MyCodesAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Record> items;
    /**
     * Typed as the empty MyCodesListener interface, but every click handler casts it to
     * MyCodesActivity, so only that activity works here.
     */
    public MyCodesListener listener;

    /**
     * Maps a position to a selected flag, and an absent key reads as false.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public interface MyCodesListener {
    }

    public final class MyCodesViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public RelativeLayout clickLayout;
        public ImageView iconImage;
        public ImageView selectedImage;
        public TextView fileNameView;

        public MyCodesViewHolder(View view) {
            super(view);
            this.iconImage = (ImageView) view.findViewById(R.id.select_item_list_icon_image_view);
            this.clickLayout = (RelativeLayout) view.findViewById(R.id.select_item_list_click_rel_layout);
            this.selectedImage =
                    (ImageView) view.findViewById(R.id.layout_item_selected_item_image_view);
            this.fileNameView = (TextView) view.findViewById(R.id.layout_my_code_file_name_text_view);
            view.setOnLongClickListener(this);
        }

        /**
         * Handles a long press on the whole item view, using the position at press time. The
         * clickLayout inside it has its own long-click listener, bound with the position at bind
         * time.
         */
        @Override
        public final boolean onLongClick(View view) {
            MyCodesListener listener = MyCodesAdapter.this.listener;
            int position = getAdapterPosition();
            Record item = MyCodesAdapter.this.items.get(getAdapterPosition());
            ((MyCodesActivity) listener).toggleSelection(position, item);
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return false;
        }
    }

    public MyCodesAdapter(Context context, ArrayList arrayList, MyCodesListener myCodesListener) {
        this.items = arrayList;
        this.context = context;
        this.listener = myCodesListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return new MyCodesViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_my_codes_list, recyclerView, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCodesViewHolder myCodesViewHolder = (MyCodesViewHolder) holder;
        Record record = this.items.get(position);
        // The record's phone field is handed to Glide as the image source.
        com.bumptech.glide.Glide.with(this.context).load(record.phone).into(myCodesViewHolder.iconImage);
        myCodesViewHolder.fileNameView.setText(record.name);
        // Type 1 sends taps to the saved-codes branch of ItemOpenClickListener.
        myCodesViewHolder.clickLayout.setOnClickListener(new ItemOpenClickListener(this, position, record, 1));
        myCodesViewHolder.clickLayout.setOnLongClickListener(new MyCodesLongClickListener(this, position, record));
        // Both branches set the visibility, so a recycled row never keeps an old marker.
        if (this.selectedItems.get(position, false)) {
            myCodesViewHolder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            myCodesViewHolder.selectedImage.setVisibility(View.GONE);
        }
    }
}
