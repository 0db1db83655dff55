package app.model;

/**
 * Plain width and height pair; no units or range enforced.
 */
public final class Dimensions {

    public int width;
    public int height;

}
