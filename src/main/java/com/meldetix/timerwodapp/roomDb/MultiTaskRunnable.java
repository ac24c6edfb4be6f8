/*
 * Runnable that holds three untyped arguments and casts them according to an integer action code.
 * Action 0 applies a library database through RemoteConfigUpdater, using a context and shared
 * preferences. Action 1 executes the stored runnable on the first object's executor, wrapped
 * together with the third object. Action 2 calls a callable and chains its result on the given
 * executor. Any other value reports the third object to a callback's onFailure. The constructor's
 * argument order must match these casts, or run throws ClassCastException.
 */
package com.meldetix.timerwodapp.roomDb;

import android.content.Context;
import android.content.SharedPreferences;

import d6.n0_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import kb.h_2$a_2$a;

public final class MultiTaskRunnable implements Runnable {

    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, int action) {
        this.action = action;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                RemoteConfigUpdater.RemoteConfigCompanion.applyLibraryDb((c7.f_2) this.first, (Context) this.second, (SharedPreferences) this.third);
                return;
            case 1:
                y5.h_2 executorHolder = (y5.h_2) this.first;
                y5.i_2.b_2 exceptionCallback = (y5.i_2.b_2) this.third;
                Runnable runnable = (Runnable) this.second;
                executorHolder.r.execute(new androidx.room.p_2(runnable, 4, exceptionCallback));
                return;
            case 2:
                Callable callable = (Callable) this.first;
                Executor executor = (Executor) this.second;
                s3.j_2 taskSource = (s3.j_2) this.third;
                ExecutorService executorService = n0_2.a;
                // If the callable itself throws, the exception is handed to the third argument
                // instead of escaping run, so the executing thread does not see it.
                try {
                    ((s3.i_2) callable.call()).f(executor, new p0.b_2(3, taskSource));
                    return;
                } catch (Exception e) {
                    taskSource.a.p(e);
                    return;
                }
            default:
                h_2$a_2$a wrapper = (h_2$a_2$a) this.first;
                kb.d_2 callback = (kb.d_2) this.second;
                callback.onFailure(wrapper.this$0, (Throwable) this.third);
                return;
        }
    }
}
