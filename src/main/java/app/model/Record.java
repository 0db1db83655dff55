/*
 * Serializable pair of a name and a phone number.
 */
package app.model;

import java.io.Serializable;

public final class Record implements Serializable {

    public String name;
    public String phone;

}
