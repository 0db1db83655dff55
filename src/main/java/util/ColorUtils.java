package util;

import app.model.Dimensions;

import java.util.List;

public final class ColorUtils {

    /**
     * Adds color to colors and returns a fresh entry for the next colour.
     */
    public static Dimensions addColor(List<Dimensions> colors, Dimensions color) {
        colors.add(color);
        return new Dimensions();
    }

    public static StringBuilder createLabel(String label) {
        return new StringBuilder(label);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
