/*
 * Implements i1.f_2; m() throws NullPointerException whenever it is called.
 */
package androidx.room;

public final class q_2 implements i1.f_2 {
    @Override // i1.f_2
    public final int m() {
        throw null;
    }
}
