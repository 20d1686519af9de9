package dorvidor.app.pureweather.module.main;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class FadePageTransformer implements ViewPager2.PageTransformer {
    /**
     * Stateless, so one shared instance serves every page.
     */
    public static final FadePageTransformer INSTANCE = new FadePageTransformer();

    private FadePageTransformer() {
    }

    public final void transformPage(View view, float position) {
        // Passes the page view and its position straight to MainActivity.
        MainActivity.fadePage(view, position);
    }
}
