package zalverio.library.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click of a quick series: clicks within half a second of the
 * last one that went through are dropped.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= 500L) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
