package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallazo.wifiscanner.R;

import java.util.ArrayList;

/**
 * One page per image path. The page view itself is the key object handed back and forth.
 */
public final class FullImagePagerAdapter extends o1.a_2 {
    public Context context;
    public ArrayList<String> paths;

    public FullImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        LayoutInflater.from(context);
    }

    @Override // o1.a_2
    public final void a(ViewGroup viewGroup, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override // o1.a_2
    public final int c() {
        return this.paths.size();
    }

    @Override // o1.a_2
    public final Object e(ViewGroup viewGroup, int position) {
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater"))
                .inflate(R.layout.layout_full_image_slider, viewGroup, false);
        ImageView imageView =
                (ImageView) inflate.findViewById(R.id.full_image_slider_image_view);
        String path = this.paths.get(position);
        com.bumptech.glide.b_2.e(this.context).k(path).v(imageView);
        // The view is inflated with attachToRoot false, then added here at index 0. The same view
        // is returned so f can match it by identity.
        viewGroup.addView(inflate, 0);
        return inflate;
    }

    @Override // o1.a_2
    public final boolean f(View view, Object obj) {
        return view == obj;
    }
}
