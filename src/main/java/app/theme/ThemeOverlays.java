package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.karumi.dexter.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Wraps a context in the theme overlay given by {@code materialThemeOverlay},
 * keeping any theme that is set on the view itself on top of it.
 */
public final class ThemeOverlays {

    /**
     * Order matters: index 0 is android:theme and index 1 is the app theme attribute, and both are
     * read by position below.
     */
    public static final int[] themeAttrs =
            new int[] {android.R.attr.theme, R.attr.theme};

    public static final int[] overlayAttrs = new int[] {com.zallazo.wifiscanner.R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int localDefaultTheme)
    {
        // The overlay is resolved from the XML attributes, then defStyleAttr, then
        // localDefaultTheme. A result of 0 means no overlay, and the context is returned
        // unchanged.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, localDefaultTheme);
        final int resourceId = obtainStyledAttributes.getResourceId((int)(byte)0, 0);
        obtainStyledAttributes.recycle();
        int n = 0;

        // Skip wrapping when the context already carries this overlay.
        if (context instanceof ContextThemeWrapper) {
            final int overlayThemeResId = ((ContextThemeWrapper)context).getThemeResId();
            if (overlayThemeResId == resourceId) {
                n = 1;
            }
        }
        if (resourceId != 0 && n == 0) {
            // The view's own theme is applied after the overlay with force=true, so its values
            // override the overlay's.
            final ContextThemeWrapper overlayContextWrapper = new ContextThemeWrapper(context, resourceId);
            final TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
            final int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
            obtainStyledAttributes2.recycle();
            // Fall back on the app theme attribute when android:theme is not set.
            if (resourceId2 == 0) {
                resourceId2 = resourceId3;
            }
            if (resourceId2 != 0) {
                overlayContextWrapper.getTheme().applyStyle(resourceId2, true);
            }
            return overlayContextWrapper;
        }
        return context;
    }
}
