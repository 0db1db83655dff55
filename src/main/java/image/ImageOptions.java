package image;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for the small type icons: scaled to fit their view.
 */
public final class ImageOptions {

    public static RequestOptions iconOptions() {
        return new RequestOptions().fitCenter();
    }
}
