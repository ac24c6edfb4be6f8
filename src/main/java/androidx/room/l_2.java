package androidx.room;

import android.os.RemoteException;
import android.util.Log;
import android.view.ViewGroup;

import com.meldetix.timerwodapp.activitys.LogListActivity;
import com.meldetix.timerwodapp.activitys.ShowRoundActivity;
import com.qonversion.android.sdk.internal.billing.QonversionBillingService;

/**
 * Dispatches on r like a_2; s must match the type the chosen kind casts to.
 */
public final class l_2 implements Runnable {
    public final int r;
    public final Object s;

    public l_2(int kind, Object target) {
        this.r = kind;
        this.s = target;
    }

    @Override
    public final void run() {
        int kind = this.r;
        Object target = this.s;
        switch (kind) {
            case 0: {
                m_2 client = (m_2) target;
                g8.h_2.f(client, "this$0");
                try {
                    // n0 does not declare RemoteException; this keeps the catch below legal
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // With no bound service nothing is registered and client.e is left unchanged.
                    IMultiInstanceInvalidationService service = client.g;
                    if (service != null) {
                        // The observer is added only after n0 returns. If n0 throws
                        // RemoteException, nothing is added and the failure is only logged.
                        client.e = service.n0(client.h, client.a);
                        j_2 tracker = client.b;
                        j_2.c_2 observer = client.f;
                        if (observer == null) {
                            g8.h_2.j("observer");
                            throw null;
                        }
                        tracker.a(observer);
                    }
                    return;
                } catch (RemoteException e) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                    return;
                }
            }
            case 1: {
                androidx.activity.j_2.i(target);
                throw null;
            }
            case 2: {
                // Kinds 2 and 3 do the same thing for two activities: empty their ad container,
                // which must already be set.
                LogListActivity activity = (LogListActivity) target;
                int i = LogListActivity.UNSET_MODE;
                g8.h_2.f(activity, "this$0");
                ViewGroup viewGroup = activity.adContainerView;
                if (viewGroup == null) {
                    g8.h_2.j("adContainerView");
                    throw null;
                }
                viewGroup.removeAllViews();
                return;
            }
            case 3: {
                ShowRoundActivity activity = (ShowRoundActivity) target;
                int i2 = ShowRoundActivity.DEFAULT_FLAG;
                g8.h_2.f(activity, "this$0");
                ViewGroup viewGroup2 = activity.adContainerView;
                if (viewGroup2 == null) {
                    g8.h_2.j("adContainerView");
                    throw null;
                }
                viewGroup2.removeAllViews();
                return;
            }
            case 4: {
                w6.e_2 receiver = (w6.e_2) target;
                Object obj = w6.e_2.m;
                receiver.b(false);
                return;
            }
            // Kind 5 and any other unlisted value land here, so target must be an f8.l_2.
            default: {
                QonversionBillingService.c((f8.l_2) target);
                return;
            }
        }
    }
}
