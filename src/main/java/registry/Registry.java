package registry;

import java.util.HashMap;

/** An in-memory store of the app's running state, emptied when MainActivity is destroyed. */
public final class Registry {
    private static Registry instance;
    private final HashMap<String, Object> values = new HashMap<>();

    public static synchronized Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    public synchronized void clear() {
        values.clear();
    }
}
