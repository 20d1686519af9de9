package dorvidor.app.pureweather.model.event;

public class AutoLocateSwitchChangedEvent {
    public final boolean enable;

    public AutoLocateSwitchChangedEvent(boolean enable) {
        this.enable = enable;
    }
}
