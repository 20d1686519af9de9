package zalverio.library.config;

import zalverio.library.ad.IAdmobileImageLoader;
import zalverio.library.device.DeviceInfoProvider;

import android.content.Context;

import com.evromex.common.CommonClient;
import com.evromex.common.model.DgCo;

/**
 * The library's set-up: the app context, the advertising ids and which device identifiers may be read.
 */
public class AdmAdConfig {

    private static final AdmAdConfig INSTANCE = new AdmAdConfig();

    private volatile Context context;
    private volatile String oaid;
    private volatile String vaid;
    private volatile boolean init;
    private volatile int turn;
    private volatile IAdmobileImageLoader imageLoader;

    private AdmAdConfig() {
    }

    public static AdmAdConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the library. The request parameters are read from this device through the ext function
     * set here; {@code dgCo} is kept in {@link CommonClient}, the one holder of the identifier
     * permissions.
     */
    public void init(Context context, String oaid, String vaid, DgCo dgCo) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.oaid = oaid;
        this.vaid = vaid;
        CommonClient.getInstance().setDgCo(dgCo);
        CommonClient.getInstance().setExtFunction(new AdmExtFunction(new DeviceInfoProvider()));
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public Context getContext() {
        return context;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public DgCo getDgCo() {
        return CommonClient.getInstance().getDgCo();
    }

    /** Which of the two ad servers plain requests go to; nothing in the program sets it, so the second. */
    public int getTurn() {
        return turn;
    }

    /** The app's image loader for the library's own screens; without one they show no image. */
    public IAdmobileImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(IAdmobileImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
