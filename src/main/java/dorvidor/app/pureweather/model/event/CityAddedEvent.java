package dorvidor.app.pureweather.model.event;

public class CityAddedEvent {
}
