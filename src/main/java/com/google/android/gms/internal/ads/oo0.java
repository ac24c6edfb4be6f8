/*
 * One shared function that takes a list of po0 items and returns a new ArrayList without the null
 * entries, in the original order.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class oo0 implements zj1 {
    public static final oo0 a = new oo0();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        ArrayList arrayList = new ArrayList();
        // Each element is cast to po0, so any other type throws ClassCastException.
        for (po0 item : (List<po0>) list) {
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }
}
