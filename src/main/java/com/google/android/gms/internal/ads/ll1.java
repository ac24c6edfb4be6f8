/*
 * Keeps the owner it passes to ol1, and a(int) pairs that owner with the index in a new ql1.
 */
package com.google.android.gms.internal.ads;

public final class ll1 extends ol1 {
    public final rl1 v;

    public ll1(rl1 owner) {
        super(owner);
        this.v = owner;
    }

    @Override
    public final Object a(int i) {
        return new ql1(this.v, i);
    }
}
