package d1;

public interface e_2 {

    /**
     * Implemented by c_2, whose version returns null.
     */
    h1.b_2 a();
}
