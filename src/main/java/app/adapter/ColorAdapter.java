/*
 * Binds color swatches into image views tinted from each entry's color resource, and reports taps
 * to a ColorListener. Taps go through the shared ItemActionClickListener with type 1. That type
 * falls to its default branch, which casts the target back to this adapter and calls onColorClick
 * with the bound entry.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Dimensions;

import com.zallazo.wifiscanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Color picker list. Each Dimensions entry is one swatch, and its colorRes field is the tint source.
 */
public final class ColorAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Dimensions> colors;
    /**
     * ItemActionClickListener reads this field at tap time, not at bind time, so replacing it also
     * affects rows that are already bound.
     */
    public ColorListener listener;

    public interface ColorListener {
        void onColorClick(Dimensions color);
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView colorImage;

        public ColorViewHolder(View view) {
            super(view);
            this.colorImage = (ImageView) view.findViewById(R.id.layout_qr_code_color_image_view);
        }
    }

    /**
     * The given list is stored by reference, so entries added to it later appear once the adapter
     * is notified.
     */
    public ColorAdapter(Context context, ArrayList arrayList, ColorListener colorListener) {
        this.colors = arrayList;
        this.context = context;
        this.listener = colorListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.colors.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return new ColorViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_qr_color_list, recyclerView, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        Dimensions dimensions = this.colors.get(position);
        // The resource id is resolved to a ColorStateList, which setImageTintList takes instead of
        // a single color int.
        colorViewHolder.colorImage.setImageTintList(AppCompatResources.getColorStateList(this.context, dimensions.colorRes));
        // Type 1 selects the color branch of ItemActionClickListener, which ignores the position
        // passed here.
        colorViewHolder.colorImage.setOnClickListener(new ItemActionClickListener(this, position, dimensions, 1));
    }
}
