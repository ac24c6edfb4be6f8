package session;

import java.util.HashMap;

/** An in-memory store of the app's running state, emptied when MainActivity is destroyed. */
public final class SessionStore {
    private static SessionStore instance;
    private final HashMap<String, Object> values = new HashMap<>();

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public synchronized void clear() {
        values.clear();
    }
}
