/*
 * Fills one section's grid with tappable entries. Each entry shows a title from the item's key and
 * an icon that Glide loads from the item's type field. Every bind attaches a
 * SubCategoryClickListener, which reaches back through listener to choose and start the create
 * screen matching the item's value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Item;

import com.zallazo.wifiscanner.R;

import java.util.List;

public final class SubCategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Item> items;
    /**
     * Set to the owning CategoryAdapter. SubCategoryClickListener casts it to that class, so any
     * other implementation throws on the first tap.
     */
    public SubCategoryListener listener;

    public interface SubCategoryListener {
    }

    public final class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout clickLayout;
        public ImageView iconView;
        public TextView titleView;

        public SubCategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.layout_create_sub_cat_title_text_view_view);
            this.iconView = (ImageView) view.findViewById(R.id.layout_create_sub_cat_icon_image_view);
            this.clickLayout = (RelativeLayout) view.findViewById(R.id.layout_create_sub_cat_click_rel_layout);
        }
    }

    public SubCategoryAdapter(Context context, List<Item> list, SubCategoryListener subCategoryListener) {
        this.items = list;
        this.context = context;
        this.listener = subCategoryListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return new SubCategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_create_sub_category_list, recyclerView, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) holder;
        Item item = this.items.get(position);
        subCategoryViewHolder.titleView.setText(item.key);
        // The type field is the image source given to Glide, with the shared icon options applied.
        com.bumptech.glide.Glide.with(this.context).load(item.type).apply(image.ImageOptions.iconOptions()).into(subCategoryViewHolder.iconView);
        // The listener keeps the holder and the item bound here, so a recycled holder gets a new
        // listener on each bind.
        subCategoryViewHolder.clickLayout.setOnClickListener(new SubCategoryClickListener(this, subCategoryViewHolder, item));
    }
}
