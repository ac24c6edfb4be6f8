/*
 * Base class that binds entities one at a time onto a single statement obtained from v_2 and adds
 * up the int that m() returns after each bind. Each handle method acquires the statement, calls
 * the subclass's bind, executes it and releases it in finally, even if bind or m() throws.
 * Subclasses supply bind and createQuery.
 */
package androidx.room;

import java.util.Iterator;

public abstract class f_2<T> extends v_2 {
    public f_2(r_2 database) {
        super(database);
        g8.h_2.f(database, "database");
    }

    public final int handleMultiple(Iterable<? extends T> entities) {
        g8.h_2.f(entities, "entities");
        i1.f_2 acquire = acquire();
        try {
            Iterator<? extends T> it = entities.iterator();
            // An empty input still acquires and releases the statement but returns 0.
            int i = 0;
            while (it.hasNext()) {
                bind(acquire, it.next());
                i += acquire.m();
            }
            return i;
        } finally {
            release(acquire);
        }
    }

    public final int handleMultiple(T[] entities) {
        g8.h_2.f(entities, "entities");
        i1.f_2 acquire = acquire();
        try {
            int i = 0;
            for (T t : entities) {
                bind(acquire, t);
                i += acquire.m();
            }
            return i;
        } finally {
            release(acquire);
        }
    }

    public abstract void bind(i1.f_2 statement, T entity);

    @Override // androidx.room.v_2
    public abstract String createQuery();

    public final int handle(T t) {
        i1.f_2 acquire = acquire();
        try {
            bind(acquire, t);
            return acquire.m();
        } finally {
            release(acquire);
        }
    }
}
