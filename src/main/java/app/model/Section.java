/*
 * Titled group of Item entries, kept in list order.
 */
package app.model;

import java.util.List;

public final class Section {

    public String title;
    public List<Item> items;

}
