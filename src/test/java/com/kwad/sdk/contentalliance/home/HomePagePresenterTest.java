package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.contentalliance.home.banner.HomePagePresenter;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.home.swipe.SwipeAdapter;
import com.kwad.sdk.mvp.Presenter;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Back on the feed page: an open side panel closes, else a hint, and a second press leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomePagePresenterTest {

    @Test
    public void backClosesThePanelThenHintsThenLeaves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        HomeDelegate delegate = new HomeDelegate();
        delegate.homeCallback = new HomeCallback();
        SlideController slideController = new SlideController(activity);
        float[] panel = {0};
        slideController.setSwipeCallback(new SwipeAdapter() {
            @Override
            public void onSwipeFinish(float progress) {
                panel[0] = progress;
            }

            @Override
            public float getSwipeProgress(float distanceX) {
                return 1 + distanceX / 100;
            }
        });
        delegate.homeCallback.slideController = slideController;
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HomePagePresenter());
        presenter.create(root);
        presenter.bind(delegate);
        ShadowLooper.idleMainLooper();
        slideController.onDrag(-80);
        slideController.onRelease();
        assertEquals(0f, panel[0], 0f);

        back(root);
        assertEquals(1f, panel[0], 0f);
        assertEquals(0, ShadowToast.shownToastCount());

        back(root);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        back(root);
        assertTrue(activity.isFinishing());
    }

    private static void back(View root) {
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
