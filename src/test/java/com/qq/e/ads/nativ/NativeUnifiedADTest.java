package com.qq.e.ads.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.qq.e.comm.util.AdError;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A native ad through the GDT SDK shell and its plugin's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class NativeUnifiedADTest {

    private static final String APP_ID = "1110000001";

    @Test
    public void nativeLoadEndsInNoAdOnMainThread() throws Exception {
        final List<AdError> errors = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        NativeUnifiedAD ad = new NativeUnifiedAD(RuntimeEnvironment.getApplication(), APP_ID, "9000000001",
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        threads.add(null);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        errors.add(error);
                        threads.add(Thread.currentThread());
                    }
                });
        ad.loadData(2);

        StandInApp.waitFor(() -> !threads.isEmpty());
        assertEquals(1, errors.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(5000, errors.get(0).getErrorCode());
        assertEquals("no ad", errors.get(0).getErrorMsg());
    }
}
