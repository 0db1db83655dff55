/*
 * Binds saved history entries into rows showing a title, content, a relative timestamp and an
 * icon. Three gestures go to a HistoryListener: a tap on the icon area calls onItemClick, a tap on
 * the row body calls onItemSelect, and a long press calls onItemLongClick. Selection lives in
 * selectedItems, keyed by adapter position, and onBindViewHolder turns each flag into a flipped
 * icon and a highlighted background. The click listeners are small objects made on each bind that
 * capture the position and item at that moment.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryItem;
import app.wifiqr.PermissionHelper;

import com.zallazo.wifiscanner.R;

import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<HistoryItem> items;
    public HistoryListener listener;
    /**
     * Replaced on every bind; it only supplies the activity used to format the timestamp.
     */
    public PermissionHelper dateHelper;

    /**
     * Maps a position to a selected flag, and a missing key reads as not selected. Keys are not
     * shifted when items are inserted or removed, so they must be kept in step with the list.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public interface HistoryListener {
        void onItemClick(int position, HistoryItem historyItem);

        void onItemLongClick(int position, HistoryItem historyItem);

        void onItemSelect(int position, HistoryItem historyItem);
    }

    /**
     * Handles a long press on the whole row view. The row body container gets its own long-click
     * listener in onBindViewHolder.
     */
    public final class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public RelativeLayout iconBackLayout;
        public RelativeLayout iconContainer;
        public RelativeLayout iconFrontLayout;
        public ImageView iconImage;
        public RelativeLayout mainContainer;
        public TextView subjectView;
        public TextView timestampView;
        public TextView titleView;
        public TextView iconTitleView;

        public HistoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.layout_history_title_text_view);
            this.subjectView = (TextView) view.findViewById(R.id.layout_history_subject_text_view);
            this.iconTitleView = (TextView) view.findViewById(R.id.layout_history_icon_title_text_view);
            this.timestampView = (TextView) view.findViewById(R.id.layout_history_timestamp_text_view);
            this.iconImage = (ImageView) view.findViewById(R.id.layout_history_icon_profile_image_ivew);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_history_message_container);
            this.iconContainer = (RelativeLayout) view.findViewById(R.id.layout_history_icon_container);
            this.iconBackLayout = (RelativeLayout) view.findViewById(R.id.layout_history_icon_back_rel_layout);
            this.iconFrontLayout = (RelativeLayout) view.findViewById(R.id.layout_history_icon_front_rel_layout);
            this.mainContainer = (RelativeLayout) view.findViewById(R.id.layout_history_main_container_rel_layout);
            view.setOnLongClickListener(this);
        }

        @Override // android.view.View.OnLongClickListener
        public final boolean onLongClick(View view) {
            // Uses the position at press time rather than one captured at bind time.
            HistoryAdapter.this.listener.onItemLongClick(getAdapterPosition(), HistoryAdapter.this.items.get(getAdapterPosition()));
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Returning false leaves the long press unconsumed. HistoryLongClickListener, by
            // contrast, returns true.
            return false;
        }
    }

    public HistoryAdapter(FragmentActivity context, List<HistoryItem> list, HistoryListener historyListener) {
        this.items = list;
        this.context = context;
        this.listener = historyListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return new HistoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_history_list, recyclerView, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        HistoryItem historyItem = this.items.get(position);
        Context context = this.context;
        // The context must be an Activity, or this cast throws ClassCastException.
        dateHelper = new PermissionHelper((Activity) context);
        historyViewHolder.titleView.setText(historyItem.title);
        // The timestamp is a string of epoch milliseconds, and parseLong throws
        // NumberFormatException if it is not numeric. Anything less than a minute old resolves to
        // minutes, anything within a week reads as a relative phrase plus the clock time, and
        // anything older shows an absolute date.
        historyViewHolder.timestampView.setText(DateUtils.getRelativeDateTimeString(dateHelper.activity, Long.parseLong(historyItem.timestamp), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString());
        historyViewHolder.subjectView.setText(historyItem.content);
        // The icon field is passed straight to Glide as the image source, with the shared icon
        // options applied.
        com.bumptech.glide.Glide.with(context).load(historyItem.icon).apply(image.ImageOptions.iconOptions()).into(historyViewHolder.iconImage);
        historyViewHolder.iconTitleView.setVisibility(View.VISIBLE);
        // Type 0 makes ItemOpenClickListener call onItemClick, and ItemActionClickListener with
        // type 0 calls onItemSelect. Both carry the position from bind time.
        historyViewHolder.iconContainer.setOnClickListener(new ItemOpenClickListener(this, position, historyItem, 0));
        historyViewHolder.mainContainer.setOnClickListener(new ItemActionClickListener(this, position, historyItem, 0));
        historyViewHolder.mainContainer.setOnLongClickListener(new HistoryLongClickListener(this, position, historyItem));
        // Both branches set all three views, so a recycled row never keeps another row's selection
        // look.
        if (this.selectedItems.get(position, false)) {
            historyViewHolder.iconFrontLayout.setVisibility(View.GONE);
            historyViewHolder.iconBackLayout.setVisibility(View.VISIBLE);
            historyViewHolder.mainContainer.setBackground(ContextCompat.getDrawable(this.context, R.drawable.selected_rect_line_shape));
        } else {
            historyViewHolder.iconFrontLayout.setVisibility(View.VISIBLE);
            historyViewHolder.iconBackLayout.setVisibility(View.GONE);
            historyViewHolder.mainContainer.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rect_line_shape));
        }
    }
}
