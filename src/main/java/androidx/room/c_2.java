/*
 * Implements both i1.c_2 and e_2. The constructor and each i1.c_2 method throw
 * NullPointerException through throw null, while b() returns null.
 */
package androidx.room;

public final class c_2 implements i1.c_2, e_2 {
    public c_2() {
        throw null;
    }

    @Override // i1.c_2
    public final i1.b_2 H() {
        throw null;
    }

    @Override // androidx.room.e_2
    public final i1.c_2 b() {
        return null;
    }

    @Override // i1.c_2
    public final void close() {
        throw null;
    }

    @Override // i1.c_2
    public final void setWriteAheadLoggingEnabled(boolean z) {
        throw null;
    }
}
