package com.kwad.sdk.core.visibility;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.core.fragment.KsFragment;

import dorvidor.app.pureweather.StandInApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The visibility monitor: a view in a shown page is visible while enough of it is on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class VisibilityMonitorTest {

    /** A page whose view is the watched view, the screen's width and 200 px high. */
    public static class Page extends KsFragment {
        View target;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            target = new View(inflater.getContext());
            root.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return root;
        }
    }

    @Test
    public void theMonitorReportsWhenTheViewsVisibleShareCrossesItsThreshold() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(getMainLooper()).idle();
        List<String> heard = new ArrayList<>();
        VisibilityMonitor monitor = new VisibilityMonitor(page, page.target, 50);
        monitor.addListener(new PlayProgressListener() {
            @Override
            public void onPageVisible() {
                heard.add("visible");
            }

            @Override
            public void onPageInvisible() {
                heard.add("invisible");
            }
        });
        monitor.startPolling();
        shadowOf(getMainLooper()).idle();

        // 60 % of the view moves off the screen: 40 % is left, under the 50 % asked for
        page.target.setTranslationX(page.target.getWidth() * 0.6f);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // 30 % off: 70 % shows again
        page.target.setTranslationX(page.target.getWidth() * 0.3f);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        monitor.release();
        assertEquals(Arrays.asList("invisible", "visible", "invisible", "visible"), heard);
    }
}
