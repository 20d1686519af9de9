package com.kwad.horizontal.videodetail;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The landscape video page's listeners: of the template it shows and of the player it plays it on. */
public class TemplateChangeNotifier {
    private final List<TemplateListener> templateListeners = new CopyOnWriteArrayList<>();
    private final List<PlayerStateListener> stateListeners = new CopyOnWriteArrayList<>();

    public void addTemplateListener(TemplateListener listener) {
        if (!templateListeners.contains(listener)) {
            templateListeners.add(listener);
        }
    }

    public void removeTemplateListener(TemplateListener listener) {
        templateListeners.remove(listener);
    }

    public void addStateListener(PlayerStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(PlayerStateListener listener) {
        stateListeners.remove(listener);
    }

    public void notifyTemplateChanged(AdTemplate adTemplate) {
        for (TemplateListener listener : templateListeners) {
            listener.onTemplateChanged(adTemplate);
        }
    }

    public void notifyPlayerChanged() {
        for (PlayerStateListener listener : stateListeners) {
            listener.onPlayerChanged();
        }
    }

    public void clear() {
        templateListeners.clear();
        stateListeners.clear();
    }
}
