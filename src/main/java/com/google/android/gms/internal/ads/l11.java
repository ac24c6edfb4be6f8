/*
 * Subclass whose constructor passes the view, a null, a shared default config and the db1 to xc0;
 * a(Set) ignores its argument and always returns a wg0 wrapping an empty set.
 */
package com.google.android.gms.internal.ads;

import android.view.View;

import defaults.AdDefaults;

import java.util.Collections;
import java.util.Set;

public final class l11 extends xc0 {
    public l11(View view, db1 db) {
        super(view, null, AdDefaults.CONFIG, db);
    }

    @Override
    public final wg0 a(Set set) {
        return new wg0(Collections.emptySet());
    }
}
