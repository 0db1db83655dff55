/*
 * Holds one object in field a; the constructor's int is not stored.
 */
package d1;

public final class b_2 {
    public final Object a;

    public b_2(int id, Object value) {
        a = value;
    }
}
