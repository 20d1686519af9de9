package com.huawei.hms.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * The session of each service: every recorded event goes through its SessionTracker, which starts
 * a new session after 30 minutes without events or on a new day.
 */
public class EventStore {
    private static final EventStore INSTANCE = new EventStore();

    private final Map<String, SessionTracker> sessions = new HashMap<>();

    public static EventStore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String serviceName) {
        if (!sessions.containsKey(serviceName)) {
            sessions.put(serviceName, new SessionTracker());
        }
    }

    /**
     * The service's session after an event at the given time.
     */
    public synchronized SessionTracker getSession(String serviceName, long time) {
        init(serviceName);
        SessionTracker session = sessions.get(serviceName);
        session.onEvent(time);
        return session;
    }
}
