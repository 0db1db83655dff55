/*
 * Builds a button's background as a stack of shape drawables and keeps it in step with the
 * helper's public styling fields. updateBackground creates a surface shape and a tinted, stroked
 * background shape from the current shape model, wraps them with the insets, and adds a ripple
 * whose mask is a third shape. The result is stored in layerDrawable and set on the button.
 * getShapeDrawable and getInnerShape find those layers again by index, so setShapeAppearance and
 * updateStroke can change the existing drawables in place instead of rebuilding. Those in-place
 * updates do nothing until updateBackground has run once, because layerDrawable starts out null.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.zallazo.wifiscanner.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

/**
 * Builds and updates the background drawables of a {@link MaterialButton}.
 */
public final class MaterialButtonHelper {

   /**
    * True on API level 22 and below; there setShapeAppearance rebuilds the whole background
    * instead of updating the existing shapes.
    */
   public static final boolean IS_LEGACY_API = Build.VERSION.SDK_INT <= 22;
   public static final boolean RIPPLE_SUPPORTED = true;
   public final MaterialButton button;
   public int insetTop;
   public int insetBottom;
   public ShapeAppearanceModel shapeAppearance;
   public int insetLeft;
   public int insetRight;

   public int cornerRadius;
   public int strokeWidth;
   public PorterDuff.Mode tintMode;
   public ColorStateList strokeColor;
   public ColorStateList backgroundTint;
   public ColorStateList rippleColor;
   public Drawable rippleMask;
   public boolean pendingUpdate = false;
   public boolean useSurfaceColor = false;

   /**
    * Outermost layered drawable built by updateBackground, which is the ripple itself when ripples
    * are supported; null until the first build, and while it is null both lookup methods return
    * null.
    */
   public LayerDrawable layerDrawable;
   public int elevation;

   /**
    * If true, the background drawables are not rebuilt by this helper.
    */
   public boolean skipBackgroundUpdate = false;

   public boolean isInitialized;


   public MaterialButtonHelper(
           MaterialButton button,
           ShapeAppearanceModel shapeAppearance) {
      this.button = button;
      this.shapeAppearance = shapeAppearance;
   }


   /**
    * Stores the model, then either rebuilds the background on legacy API levels or pushes the
    * model into the existing background shape, surface shape and ripple mask; that second path
    * skips any layer not yet built.
    */
   public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
      this.shapeAppearance = shapeAppearance;

      if (IS_LEGACY_API && !skipBackgroundUpdate) {
         // Rebuild the background and keep the current relative padding.
         int paddingStart = ViewCompat.getPaddingStart(button);
         int paddingTop = button.getPaddingTop();
         int paddingEnd = ViewCompat.getPaddingEnd(button);
         int paddingBottom = button.getPaddingBottom();
         updateBackground();
         // Padding is restored after the rebuild because setBackground can apply the new
         // drawable's padding, and an InsetDrawable reports its insets as padding.
         ViewCompat.setPaddingRelative(
                 button,
                 paddingStart,
                 paddingTop,
                 paddingEnd,
                 paddingBottom
         );
      } else {
         // Set shape model onto the various drawables, taking care of getting the right ones
         if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(this.shapeAppearance);
         }
         if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(this.shapeAppearance);
         }
         if (getInnerShape() != null) {
            getInnerShape().setShapeAppearanceModel(this.shapeAppearance);
         }
      }
   }


   /**
    * Returns the background shape (false) or the surface shape (true) from the inner two-layer
    * drawable; for example, getShapeDrawable(true) yields the transparent surface whose stroke may
    * use colorSurface. Returns null before updateBackground has run. The casts rely on the layer
    * order that updateBackground builds.
    */
   public final MaterialShapeDrawable getShapeDrawable(boolean getSurfaceDrawable) {
      if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
         // With ripple support the shapes sit in the inset drawable of the first layer;
         // otherwise they are layers of the layer drawable itself.
         LayerDrawable backgroundDrawable =
                 RIPPLE_SUPPORTED
                         ? (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()
                         : layerDrawable;

         // Index 0 is the surface shape, index 1 the background shape
         return (MaterialShapeDrawable)
                 backgroundDrawable.getDrawable(
                         getSurfaceDrawable ? 0 : 1);
      }
      return null;
   }


   /**
    * Returns the ripple mask layer, or null when the background has no such layer.
    */
   public final Shapeable getInnerShape() {
      // A ripple with a mask reports two layers, content and mask, so index 1 is the mask; the
      // three-layer stack of the non-ripple build keeps its mask at index 2.
      if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
         return (Shapeable)
                 (layerDrawable.getNumberOfLayers() > 2
                         ? (Drawable) layerDrawable.getDrawable(2)
                         : layerDrawable.getDrawable(1));
      }
      return null;
   }

   /**
    * Sets the top and bottom insets of the internal background and shifts the padding by the
    * difference to the previous insets.
    */
   public final void setInsets(int insetTop, int insetBottom) {
      // Padding is read before the insets change, then each side moves by the inset delta so the
      // content keeps its place inside the inset background; for example, paddingTop 12 with
      // insetTop going from 6 to 10 becomes 16.
      int paddingStart = ViewCompat.getPaddingStart(button);
      int paddingTop = button.getPaddingTop();
      int paddingEnd = ViewCompat.getPaddingEnd(button);
      int paddingBottom = button.getPaddingBottom();
      int oldInsetTop = this.insetTop;
      int oldInsetBottom = this.insetBottom;
      this.insetBottom = insetBottom;
      this.insetTop = insetTop;
      // When background updates are skipped, only the padding shifts and the drawable keeps its
      // old insets.
      if (!skipBackgroundUpdate) {
         updateBackground();
      }
      ViewCompat.setPaddingRelative(
              button,
              paddingStart,
              paddingTop + insetTop - oldInsetTop,
              paddingEnd,
              paddingBottom + insetBottom - oldInsetBottom
      );
   }

   /**
    * Replaces the button background with freshly created drawables built from the current fields,
    * so layer references held from an earlier build no longer belong to the button; new insets,
    * tint or ripple colour reach the screen only through this rebuild.
    */
   public final void updateBackground() {
      Drawable background;

      // Background shape, filled by the tint list and outlined with the stroke colour.
      MaterialShapeDrawable stroke = new MaterialShapeDrawable(shapeAppearance);
      stroke.initializeElevationOverlay(button.getContext());
      DrawableCompat.setTintList(stroke, backgroundTint);
      if (tintMode != null) {
         DrawableCompat.setTintMode(stroke, tintMode);
      }
      // The stroke colour list is resolved for the drawable's current state.
      stroke.setStroke(strokeWidth, strokeColor);

      // Surface shape, transparent inside; its stroke uses the theme's colorSurface only when
      // useSurfaceColor is set and is otherwise also transparent.
      MaterialShapeDrawable surface = new MaterialShapeDrawable(shapeAppearance);
      surface.setTint(Color.TRANSPARENT);
      int surfaceStrokeColor =
              useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
      surface.setStroke(strokeWidth, surfaceStrokeColor);

      if (RIPPLE_SUPPORTED) {
         MaterialShapeDrawable bottomRipple = new MaterialShapeDrawable(shapeAppearance);
         this.rippleMask = bottomRipple;
         // -1 is opaque white, so the mask covers the whole shape area whatever the ripple colour
         // is.
         DrawableCompat.setTint(bottomRipple, -1);
         // The inner order of surface then stroke is what getShapeDrawable reads as index 0 and
         // index 1.
         RippleDrawable useRipple = new RippleDrawable(
                 RippleUtils.convertToRippleDrawableColor(rippleColor),
                 new InsetDrawable(
                         new LayerDrawable(new Drawable[]{surface, stroke}),
                         insetLeft,
                         insetTop,
                         insetRight,
                         insetBottom
                 ),
                 bottomRipple
         );
         background = useRipple;
         // Kept so that the lookup methods can find the layers again later.
         layerDrawable = useRipple;
      } else {
         MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);

         this.rippleMask = new RippleDrawableCompat(maskDrawable.getShapeAppearanceModel());
         DrawableCompat.setTintList(this.rippleMask, RippleUtils.convertToRippleDrawableColor(this.rippleColor));
         layerDrawable = new LayerDrawable(new Drawable[]{surface, stroke, this.rippleMask});
         background = new InsetDrawable(
                 layerDrawable,
                 insetLeft,
                 insetTop,
                 insetRight,
                 insetBottom
         );
      }

      button.setBackground(background);

      // Elevation is set on the background shape only after the new drawable is in place, using
      // the same lookup that later updates use.
      MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
      if (shapeDrawable != null) {
         shapeDrawable.setElevation(this.elevation);
      }
   }


   /**
    * Applies the current stroke width and colour to the existing shapes without rebuilding. The
    * surface stroke is refreshed only when the background shape exists, and nothing changes before
    * the first build.
    */
   public final void updateStroke() {
      MaterialShapeDrawable backgroundDrawable = getShapeDrawable(false);
      MaterialShapeDrawable surfaceDrawable = getShapeDrawable(true);
      if (backgroundDrawable != null) {
         backgroundDrawable.setStroke(strokeWidth, strokeColor);
         if (surfaceDrawable != null) {
            int surfaceStrokeColor =
                    useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
            surfaceDrawable.setStroke(strokeWidth, surfaceStrokeColor);
         }
      }
   }
}
