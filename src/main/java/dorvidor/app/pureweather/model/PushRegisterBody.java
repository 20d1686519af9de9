package dorvidor.app.pureweather.model;

public class PushRegisterBody {
    public String regId;
    public String platform;

    public PushRegisterBody(String regId, String platform) {
        this.regId = regId;
        this.platform = platform;
    }
}
