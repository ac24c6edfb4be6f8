/*
 * Runnable that dispatches on an integer action: 0 runs QonversionHelper's restore check with the
 * stored context, and any other value fetches and applies remote config.
 */
package com.meldetix.timerwodapp.roomDb;

import android.content.Context;

public final class ContextTask implements Runnable {

    public final int action;
    public final Context context;

    public ContextTask(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                QonversionHelper.Actions.runRestoreCheck(this.context);
                return;
            default:
                Context context = this.context;
                RemoteConfigUpdater.RemoteConfigCompanion.fetchAndApply(context);
                return;
        }
    }
}
