package d1;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class d {
    public final h1.b_2.b_3 a;
    public final Context b;
    public final String c;
    public final l_2.c_2 d;
    public final int g;
    public final Executor h;
    public final Executor i;
    public final boolean j;
    public final List<Object> e;
    public final List<e1.a_2> f;

    @SuppressLint("LambdaLast")
    public d(Context context,
             String name,
             i1.c_2 factory,
             l_2.c_2 option,
             int number,
             Executor executor,
             Executor secondExecutor) {
        this.a = factory;
        this.b = context;
        this.c = name;
        this.d = option;
        this.g = number;
        this.h = executor;
        this.i = secondExecutor;
        // j is always false here, and e and f are immutable empty lists, so adding to them throws.
        j = false;
        e = Collections.emptyList();
        f = Collections.emptyList();
    }
}
