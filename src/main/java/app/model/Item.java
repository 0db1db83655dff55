/*
 * Keyed entry holding a string value with an integer type code.
 */
package app.model;

public final class Item {

    public String key;
    public int type;
    public String value;

}
