package zalverio.library.ad;

/**
 * The points of the click that asked for an ad's download: in the view and on the screen.
 */
public class AdRequest {

    public final int downX;
    public final int downY;
    public final int upX;
    public final int upY;
    public final int rawDownX;
    public final int rawDownY;
    public final int rawUpX;
    public final int rawUpY;

    public AdRequest(int downX, int downY, int upX, int upY, int rawDownX, int rawDownY, int rawUpX, int rawUpY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.rawDownX = rawDownX;
        this.rawDownY = rawDownY;
        this.rawUpX = rawUpX;
        this.rawUpY = rawUpY;
    }
}
