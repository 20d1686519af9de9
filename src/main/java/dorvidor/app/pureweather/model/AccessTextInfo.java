package dorvidor.app.pureweather.model;

public class AccessTextInfo {
    public String tips;
    public String dialogTitle;
    public String dialogContent;
    public String dialogPositiveText;
    public int price;
}
