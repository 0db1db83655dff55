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

import ripple.CompatRippleDrawable;
import ripple.RippleColors;

import shape.ShapeModel;
import shape.ShapeModelHolder;
import shape.ShapedDrawable;

import support.SupportUtils;

import tint.DrawableTint;

import viewsupport.ViewSupport;

/**
 * Builds and updates the background drawables of a {@link MaterialButton}.
 */
public final class MaterialButtonHelper {

   /**
    * True on API 22 and below; setShapeAppearance then rebuilds the background instead of updating
    * shapes in place.
    */
   public static final boolean IS_LEGACY_API = Build.VERSION.SDK_INT <= 22;
   public static final boolean RIPPLE_SUPPORTED = true;
   public final MaterialButton button;
   public int insetTop;
   public int insetBottom;
   public ShapeModel shapeAppearance;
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

   public LayerDrawable layerDrawable;
   public int elevation;

   /**
    * If true, the background drawables are not rebuilt by this helper.
    */
   public boolean skipBackgroundUpdate = false;

   public boolean isInitialized;


   public MaterialButtonHelper(
           MaterialButton button,
           ShapeModel shapeAppearance) {
      this.button = button;
      this.shapeAppearance = shapeAppearance;
   }


   public final void setShapeAppearance(ShapeModel shapeAppearance) {
      this.shapeAppearance = shapeAppearance;

      // Setting a new background can change view padding, so padding is read before the rebuild
      // and restored after it.
      if (IS_LEGACY_API && !skipBackgroundUpdate) {
         // Rebuild the background and keep the current relative padding.
         int paddingStart = ViewSupport.Relative.getPaddingStart(button);
         int paddingTop = button.getPaddingTop();
         int paddingEnd = ViewSupport.Relative.getPaddingEnd(button);
         int paddingBottom = button.getPaddingBottom();
         updateBackground();
         ViewSupport.Relative.setPaddingRelative(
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
    * Depends on the layer layout built in updateBackground; a different layout makes these casts
    * fail. Returns null before the first build.
    */
   public final ShapedDrawable getShapeDrawable(boolean getSurfaceDrawable) {
      if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
         // With ripple support the shapes sit in the inset drawable of the first layer;
         // otherwise they are layers of the layer drawable itself.
         LayerDrawable backgroundDrawable =
                 RIPPLE_SUPPORTED
                         ? (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()
                         : layerDrawable;

         // Index 0 is the surface shape, index 1 the background shape
         return (ShapedDrawable)
                 backgroundDrawable.getDrawable(
                         getSurfaceDrawable ? 0 : 1);
      }
      return null;
   }


   /**
    * Returns the ripple mask layer, or null when the background has no such layer.
    */
   public final ShapeModelHolder getInnerShape() {
      // The ripple background has two layers, content and mask, so the mask is index 1. The
      // three-layer form puts it at index 2. A single layer gives null.
      if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
         return (ShapeModelHolder)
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
      // Read before updateBackground, because installing the new background can alter padding.
      int paddingStart = ViewSupport.Relative.getPaddingStart(button);
      int paddingTop = button.getPaddingTop();
      int paddingEnd = ViewSupport.Relative.getPaddingEnd(button);
      int paddingBottom = button.getPaddingBottom();
      int oldInsetTop = this.insetTop;
      int oldInsetBottom = this.insetBottom;
      this.insetBottom = insetBottom;
      this.insetTop = insetTop;
      // With skipBackgroundUpdate set, only the fields and padding change; the drawn insets stay
      // as they were.
      if (!skipBackgroundUpdate) {
         updateBackground();
      }
      ViewSupport.Relative.setPaddingRelative(
              button,
              paddingStart,
              paddingTop + insetTop - oldInsetTop,
              paddingEnd,
              paddingBottom + insetBottom - oldInsetBottom
      );
   }

   /**
    * Rebuilds every layer from the current fields and replaces the button's background. The
    * previous drawables are dropped, so per-drawable state lives only in these fields.
    */
   public final void updateBackground() {
      Drawable background;

      // Front shape: filled by backgroundTint and outlined by strokeColor at strokeWidth.
      ShapedDrawable stroke = new ShapedDrawable(shapeAppearance);
      stroke.attachContext(button.getContext());
      DrawableTint.Impl.setTintList(stroke, backgroundTint);
      if (tintMode != null) {
         DrawableTint.Impl.setTintMode(stroke, tintMode);
      }
      stroke.drawableState.strokeWidth = strokeWidth;
      stroke.invalidateSelf();
      // onStateChange runs only when a different color list is assigned; this resolves the stroke
      // for the current state.
      if (stroke.drawableState.strokeColor != strokeColor) {
         stroke.drawableState.strokeColor = strokeColor;
         stroke.onStateChange(stroke.getState());
      }

      // Transparent fill under the front shape. Its stroke is colorSurface when useSurfaceColor is
      // set, otherwise transparent.
      ShapedDrawable surface = new ShapedDrawable(shapeAppearance);
      surface.setTint(Color.TRANSPARENT);
      int surfaceStrokeColor =
              useSurfaceColor ? SupportUtils.resolveColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
      surface.drawableState.strokeWidth = strokeWidth;
      surface.invalidateSelf();
      ColorStateList surfaceStrokeColors = ColorStateList.valueOf(surfaceStrokeColor);
      if (surface.drawableState.strokeColor != surfaceStrokeColors) {
         surface.drawableState.strokeColor = surfaceStrokeColors;
         surface.onStateChange(surface.getState());
      }

      if (RIPPLE_SUPPORTED) {
         ShapedDrawable bottomRipple = new ShapedDrawable(shapeAppearance);
         this.rippleMask = bottomRipple;
         // -1 is opaque white; the mask's alpha decides where the ripple may draw.
         DrawableTint.Impl.setTint(bottomRipple, -1);
         RippleDrawable useRipple = new RippleDrawable(
                 RippleColors.toRippleColor(rippleColor),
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
         layerDrawable = useRipple;
      } else {
         ShapedDrawable maskDrawable = new ShapedDrawable(this.shapeAppearance);

         this.rippleMask = new CompatRippleDrawable(new CompatRippleDrawable.RippleState(maskDrawable));
         DrawableTint.Impl.setTintList(this.rippleMask, RippleColors.toRippleColor(this.rippleColor));
         layerDrawable = new LayerDrawable(new Drawable[]{surface, stroke, this.rippleMask});
         background = new InsetDrawable(
                 layerDrawable,
                 insetLeft,
                 insetTop,
                 insetRight,
                 insetBottom
         );
      }

      button.setInternalBackground(background);

      // Must follow the layerDrawable assignment above, because getShapeDrawable reads it.
      ShapedDrawable shapeDrawable = getShapeDrawable(false);
      if (shapeDrawable != null) {
         shapeDrawable.applyElevation(this.elevation);
      }
   }


   /**
    * Updates stroke width and color in place without rebuilding. Before updateBackground has built
    * the layers, it does nothing.
    */
   public final void updateStroke() {
      ShapedDrawable backgroundDrawable = getShapeDrawable(false);
      ShapedDrawable surfaceDrawable = getShapeDrawable(true);
      if (backgroundDrawable != null) {
         backgroundDrawable.drawableState.strokeWidth = strokeWidth;
         backgroundDrawable.invalidateSelf();
         if (backgroundDrawable.drawableState.strokeColor != strokeColor) {
            backgroundDrawable.drawableState.strokeColor = strokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
         }
         // The surface stroke follows the same width, with colorSurface or transparent as its
         // color.
         if (surfaceDrawable != null) {
            int surfaceStrokeColor =
                    useSurfaceColor ? SupportUtils.resolveColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
            surfaceDrawable.drawableState.strokeWidth = strokeWidth;
            surfaceDrawable.invalidateSelf();
            ColorStateList surfaceStrokeColors = ColorStateList.valueOf(surfaceStrokeColor);
            if (surfaceDrawable.drawableState.strokeColor != surfaceStrokeColors) {
               surfaceDrawable.drawableState.strokeColor = surfaceStrokeColors;
               surfaceDrawable.onStateChange(surfaceDrawable.getState());
            }
         }
      }
   }
}
