package app;

import android.util.Log;

/** Told by ModuleInstaller about the mobility module: installed (or, for the cancel callback, given up). */
public final class ModuleCallback {
    public final int kind;

    public ModuleCallback(int kind) {
        this.kind = kind;
    }

    public void onInstalled() {
        Log.d("ModuleCallback", kind == 2 ? "mobility_assets download closed" : "mobility_assets installed");
    }
}
