/*
 * Binds an IBinder to jd under the rewarded ad SKU listener descriptor.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class o00 extends jd {
    public o00(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdSkuListener");
    }
}
