/*
 * Wraps a SplitInstallManager for one on-demand module. install registers a session listener,
 * starts the request and records the session id once Play accepts it, so later updates and cancel
 * aim at that session. Each update goes first to the constructor's listener, then to the per-call
 * progress listener. A terminal status (installed, failed or canceled) unregisters the listener,
 * and of these only INSTALLED fires the install callback. cancel stops the recorded session if
 * there is one, then fires the cancel callback either way.
 */
package app;

import android.app.Activity;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

/**
 * Installs the "mobility_assets" feature module through Play Feature Delivery for the mobility
 * tab: reports each state to the given listener, onInstalled once the module is in, onCancelled
 * when the user gives up.
 */
public final class ModuleInstaller {
    public static final String MODULE = "mobility_assets";
    public final SplitInstallManager manager;
    private final ModuleCallback onInstalled;
    private final SplitInstallStateUpdatedListener stateListener;
    private final ModuleCallback onCancelled;
    /**
     * Stays 0 until startInstall succeeds; cancel treats 0 as meaning that no session has started
     * yet.
     */
    private int sessionId;

    public ModuleInstaller(Activity activity, ModuleCallback onInstalled, SplitInstallStateUpdatedListener stateListener, ModuleCallback onCancelled) {
        this.manager = SplitInstallManagerFactory.create(activity);
        this.onInstalled = onInstalled;
        this.stateListener = stateListener;
        this.onCancelled = onCancelled;
    }

    public boolean isInstalled() {
        return manager.getInstalledModules().contains(MODULE);
    }

    /** Starts the download; progress reports every state change until the module is installed or failed. */
    public com.google.android.gms.tasks.Task<Integer> install(SplitInstallStateUpdatedListener progress) {
        SplitInstallStateUpdatedListener listener = new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState state) {
                // Drops updates from any other session. sessionId is set only when startInstall
                // succeeds, so earlier updates are compared against its previous value.
                if (state.sessionId() != sessionId) return;
                if (stateListener != null) stateListener.onStateUpdate(state);
                progress.onStateUpdate(state);
                int status = state.status();
                if (status == SplitInstallSessionStatus.INSTALLED || status == SplitInstallSessionStatus.FAILED
                        || status == SplitInstallSessionStatus.CANCELED) {
                    // A terminal status ends the session, so the listener removes itself and stops
                    // receiving updates from later sessions.
                    manager.unregisterListener(this);
                    if (status == SplitInstallSessionStatus.INSTALLED && onInstalled != null) onInstalled.onInstalled();
                }
            }
        };
        manager.registerListener(listener);
        // On failure no session exists, so the listener registered above is removed instead of
        // being left waiting.
        return manager.startInstall(SplitInstallRequest.newBuilder().addModule(MODULE).build())
                .addOnSuccessListener(id -> sessionId = id)
                .addOnFailureListener(e -> manager.unregisterListener(listener));
    }

    public void cancel() {
        if (sessionId != 0) manager.cancelInstall(sessionId);
        if (onCancelled != null) onCancelled.onInstalled();
    }
}
