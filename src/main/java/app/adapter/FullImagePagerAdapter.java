/*
 * Pages through image paths, one page view per path, loading each image with Glide and removing
 * the view when the pager drops the page. The page view itself is the object the pager tracks,
 * which is why isViewFromObject compares by identity.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zallazo.wifiscanner.R;

import java.util.ArrayList;

public final class FullImagePagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<String> paths;

    public FullImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.paths.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_full_image_slider, viewGroup, false);
        ImageView imageView =
                (ImageView) inflate.findViewById(R.id.full_image_slider_image_view);
        String path = this.paths.get(position);
        // Glide loads the image asynchronously, so the page is added and shown before the image
        // arrives.
        com.bumptech.glide.Glide.with(this.context).load(path).into(imageView);
        // The view is inflated with attachToRoot false, then added here at index 0. The same view
        // is returned so isViewFromObject can match it by identity.
        viewGroup.addView(inflate, 0);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
