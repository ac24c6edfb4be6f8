/*
 * Holds a title, a list of ol items and display values, and fills in defaults when the nullable
 * values are absent. The tint defaults to the grey z, the background to A, and the font size to
 * 12.
 */
package com.google.android.gms.internal.ads;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class ll extends tl
{
    public static final int z;
    public static final int A;
    public final ArrayList s;
    public final ArrayList t;
    public final String r;
    public final int u;
    public final int v;
    public final int w;
    public final int x;
    public final int y;
    static {
        // A receives rgb(12, 174, 206) and z receives the grey rgb(204, 204, 204).
        final int rgb = Color.rgb(12, 174, 206);
        z = Color.rgb(204, 204, 204);
        A = rgb;
    }

    public ll(final String title, final List list, final Integer tint, final Integer background, final Integer fontSize, final int x, final int y) {
        this.s = new ArrayList<Object>();
        this.t = new ArrayList<Object>();
        this.r = title;
        // Every element is cast to ol, so any other type throws ClassCastException; s and t are
        // separate lists that start with the same items.
        for (int i = 0; i < list.size(); ++i) {
            final ol item = (ol)list.get(i);
            this.s.add(item);
            this.t.add(item);
        }
        int tintColor = ll.z;
        if (tint != null) {
            tintColor = tint;
        }
        this.u = tintColor;
        int backgroundColor = ll.A;
        if (background != null) {
            backgroundColor = background;
        }
        this.v = backgroundColor;
        // Example: a null fontSize leaves w at 12, and 18 gives 18.
        int textSize = 12;
        if (fontSize != null) {
            textSize = fontSize;
        }
        this.w = textSize;
        this.x = x;
        this.y = y;
    }

    @Override
    public final String zzg() {
        return this.r;
    }

    @Override
    public final ArrayList zzh() {
        return this.t;
    }
}
