package com.huawei.updatesdk.service.event;

import com.huawei.updatesdk.intent.IntentReader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The update SDK's events: download progress, and the status of downloads and installs, handed to
 * each registered listener.
 */
public final class EventBus {
    /**
     * Hears the update SDK's events.
     */
    public interface Listener {
        void onEvent(IntentReader event);

        void onProgress(IntentReader event);
    }

    private static final EventBus INSTANCE = new EventBus();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(IntentReader event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void postProgress(IntentReader event) {
        for (Listener listener : listeners) {
            listener.onProgress(event);
        }
    }
}
