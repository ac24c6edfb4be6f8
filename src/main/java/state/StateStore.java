package state;

import java.util.HashMap;

/** An in-memory store of the app's running state, emptied when MainActivity is destroyed. */
public final class StateStore {
    private static StateStore instance;
    private final HashMap<String, Object> values = new HashMap<>();

    public static synchronized StateStore getInstance() {
        if (instance == null) {
            instance = new StateStore();
        }
        return instance;
    }

    public synchronized void clear() {
        values.clear();
    }
}
