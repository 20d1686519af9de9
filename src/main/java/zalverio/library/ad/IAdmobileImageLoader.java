package zalverio.library.ad;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image loader, handed to the library at its set-up.
 */
public interface IAdmobileImageLoader {

    void loadImage(Context context, String url, ImageView imageView);
}
