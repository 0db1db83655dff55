package app.model;

/**
 * Plain width and height pair, with a palette entry's colour value and colour resource; no units
 * or range enforced.
 */
public final class Dimensions {

    public int width;
    public int height;
    public int color;
    public int colorRes;

}
