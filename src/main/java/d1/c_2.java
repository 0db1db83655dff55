package d1;

public final class c_2 implements h1.b_2, e_2 {

    public static final class a_2 implements h1.a_2 {

        @Override
        public final void close() {
            throw null;
        }
    }

    /**
     * Always returns null, so e_2.a on this type yields no helper.
     */
    @Override
    public final h1.b_2 a() {
        return null;
    }

    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public final h1.a_2 x() {
        throw null;
    }
}
