/*
 * Runnable whose kind r selects one of four actions, using the untyped slots s, t and u cast per
 * case. Kind 0 passes s to androidx.activity.j_2.i and then throws. Kind 1 wraps a task and
 * submits it to an executor. Kind 2 hands a user id and user object to a receiver. Every other
 * kind reports a call outcome to a callback.
 */
package androidx.room;

import java.io.IOException;

import app.ads.TaskRunnable;
import app.concurrent.SafeExecutor;
import app.concurrent.SafeRunner;
import kb.a0_2;
import kb.h_2$a_2$a;

public final class o_2 implements Runnable {
    public final int r;
    public final Object s;
    public final Object t;
    public final Object u;

    /**
     * The kind comes last in the constructor but is stored in r, the first field.
     */
    public o_2(Object first, Object second, Object third, int kind) {
        this.r = kind;
        this.s = first;
        this.t = second;
        this.u = third;
    }

    @Override
    public final void run() {
        int kind = this.r;
        switch (kind) {
            case 0: {
                androidx.activity.j_2.i(this.s);
                throw null;
            }
            case 1: {
                SafeExecutor safeExecutor = (SafeExecutor) this.s;
                Runnable run = (Runnable) this.t;
                SafeRunner.ExceptionCallback errorCallback = (SafeRunner.ExceptionCallback) this.u;
                // getClass() throws NullPointerException when safeExecutor is null, before any
                // task is built.
                safeExecutor.getClass();
                // The runnable t and the error callback u are wrapped in a TaskRunnable with the
                // fixed argument 3, and that wrapper is what gets executed.
                TaskRunnable task = new TaskRunnable(run, 3, errorCallback);
                safeExecutor.executor.execute(task);
                return;
            }
            case 2: {
                e3.b_2 receiver = (e3.b_2) this.s;
                String uId = (String) this.t;
                d7.g_2 loggedInUser = (d7.g_2) this.u;
                int i = d7.j_2.e;
                receiver.a(uId, loggedInUser);
                return;
            }
            // This branch catches every kind other than 0, 1 and 2, negative values included.
            default: {
                h_2$a_2$a newCall = (h_2$a_2$a) this.s;
                kb.d_2 callback = (kb.d_2) this.t;
                a0_2 response = (a0_2) this.u;
                kb.h_2.a_2 call = newCall.this$0;
                // When call.s.r() is true, the response is dropped and the callback gets an
                // IOException("Canceled") in its place.
                if (call.s.r()) {
                    callback.onFailure(call, new IOException("Canceled"));
                } else {
                    callback.onResponse(call, response);
                }
                return;
            }
        }
    }
}
