/*
 * Shows a list of sections, and each row holds its own nested grid of items. Binding a row builds
 * a fresh SubCategoryAdapter over that section's items and passes this adapter to it as its
 * listener. A tap inside a grid can then walk back through this adapter's listener to the screen
 * that owns the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Section;

import com.zallazo.wifiscanner.R;

import java.util.List;

/**
 * Serves as the SubCategoryListener for every nested grid. That interface has no methods, so it
 * only gives each SubCategoryAdapter a typed way back to this adapter and its listener.
 */
public final class CategoryAdapter extends RecyclerView.Adapter implements SubCategoryAdapter.SubCategoryListener {
    public Context context;
    public List<Section> categories;
    /**
     * Read by SubCategoryClickListener, which casts it to CreateCategoryFragment when a grid entry
     * is tapped, so it must be that fragment.
     */
    public CategoryListener listener;

    public interface CategoryListener {
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView subCategoryRecycler;
        public TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            this.subCategoryRecycler = (RecyclerView) view.findViewById(R.id.layout_create_sub_cat_recycler_view);
            this.titleView = (TextView) view.findViewById(R.id.layout_create_cat_title_text_view);
        }
    }

    public CategoryAdapter(FragmentActivity context, List<Section> list, CategoryListener categoryListener) {
        this.categories = list;
        this.context = context;
        this.listener = categoryListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_create_cat_list, recyclerView, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        Section section = this.categories.get(position);
        categoryViewHolder.titleView.setText(section.title);
        // The title is set but the view is hidden, so sections show no heading.
        categoryViewHolder.titleView.setVisibility(View.GONE);
        // A new adapter and layout manager are made on every bind, so a recycled row never keeps
        // the previous section's items.
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(this.context, this.categories.get(position).items, this);
        // Three columns: a section with 7 items fills rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        categoryViewHolder.subCategoryRecycler.setLayoutManager(gridLayoutManager);
        categoryViewHolder.subCategoryRecycler.setAdapter(subCategoryAdapter);
    }
}
