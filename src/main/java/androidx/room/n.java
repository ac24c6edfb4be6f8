package androidx.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import app.ads.LandscapeBannerManager;
import app.concurrent.SafeRunner;

/**
 * Dispatches on r. s and t are two payloads whose types depend on the kind.
 */
public final class n implements Runnable {

    public final int r;

    public final Object s;
    public final Object t;

    public n(Object object1, int i, Object object2) {
        this.r = i;
        this.s = object1;
        this.t = object2;
    }

    @Override
    public final void run() {
        switch (this.r) {

            case 0: {
                m_2 client = (m_2) this.s;
                String[] tables = (String[]) this.t;
                g8.h_2.f(client, "this$0");
                g8.h_2.f(tables, "$tables");
                j_2 tracker = client.b;
                // Observers receive a copy, so changes they make never reach the caller's $tables
                // array.
                String[] tablesCopy = Arrays.copyOf(tables, tables.length);
                tracker.getClass();
                g8.h_2.f(tablesCopy, "tables");
                // The walk holds tracker.j's lock, so other code synchronized on it cannot change
                // the observer map mid-iteration.
                synchronized (tracker.j) {
                    Iterator<Map.Entry<j_2.c_2, j_2.d_2>> iterator = tracker.j.iterator();
                    while (true) {
                        k.b_2.e_2 entries = (k.b_2.e_2) iterator;
                        if (!entries.hasNext()) {
                            break;
                        }
                        Map.Entry next = (Map.Entry) entries.next();
                        g8.h_2.e(next, "(observer, wrapper)");
                        j_2.c_2 observer = (j_2.c_2) next.getKey();
                        j_2.d_2 wrapper = (j_2.d_2) next.getValue();
                        observer.getClass();
                        // m_2$a observers are skipped; every other observer gets the table names.
                        if (!(observer instanceof m_2$a)) {
                            wrapper.b(tablesCopy);
                        }
                    }
                    v7.k_2 unit = v7.k_2.a;
                }
                return;
            }
            case 1: {
                LandscapeBannerManager landscapeBannerManager = (LandscapeBannerManager) this.s;
                Context context = (Context) this.t;
                g8.h_2.f(landscapeBannerManager, "this$0");
                g8.h_2.f(context, "$context");
                // The time is stamped before load starts, so it marks the request in epoch
                // milliseconds, not its completion.
                landscapeBannerManager.lastLoadTime = new Date().getTime();
                landscapeBannerManager.load(context);
                return;
            }
            default: {
                Callable callable = (Callable) this.s;
                SafeRunner.ExceptionCallback callback = (SafeRunner.ExceptionCallback) this.t;
                // Only Exception is caught and passed to the logger. Errors propagate out of run.
                try {
                    Object result = callable.call();
                    SafeRunner safeRunner = ((SafeRunner.ExceptionLogger) callback).this$0;
                    safeRunner.getClass();
                    // A null result is replaced by q.a_2.x before being passed on, so null itself
                    // is never handed to w.b.
                    if (result == null) {
                        result = q.a_2.x;
                    }
                    if (q.a_2.w.b(safeRunner, null, result)) {
                        q.a_2.i(safeRunner);
                    }
                } catch (Exception callableException) {
                    SafeRunner.ExceptionLogger logger = (SafeRunner.ExceptionLogger) callback;
                    logger.onException(callableException);
                }
                return;
            }
        }
    }
}
