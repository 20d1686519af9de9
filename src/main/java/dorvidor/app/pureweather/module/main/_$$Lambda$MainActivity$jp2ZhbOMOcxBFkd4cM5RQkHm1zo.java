package dorvidor.app.pureweather.module.main;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class _$$Lambda$MainActivity$jp2ZhbOMOcxBFkd4cM5RQkHm1zo implements ViewPager2.PageTransformer {
    /**
     * Stateless, so one shared instance serves every page.
     */
    public static final _$$Lambda$MainActivity$jp2ZhbOMOcxBFkd4cM5RQkHm1zo INSTANCE = new _$$Lambda$MainActivity$jp2ZhbOMOcxBFkd4cM5RQkHm1zo();

    private _$$Lambda$MainActivity$jp2ZhbOMOcxBFkd4cM5RQkHm1zo() {
    }

    public final void transformPage(View view, float f) {
        // Passes the page view and its position f straight to MainActivity.
        MainActivity._lambda$jp2ZhbOMOcxBFkd4cM5RQkHm1zo(view, f);
    }
}
