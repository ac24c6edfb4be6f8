/*
 * Declares a single method, b(), which returns an i1.c_2.
 */
package androidx.room;

public interface e_2 {
    i1.c_2 b();
}
