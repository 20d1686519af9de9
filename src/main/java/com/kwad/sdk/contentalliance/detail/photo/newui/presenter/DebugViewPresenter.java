/*
 * Makes the debug view in the detail page visible. Once more than ten presses have landed on it,
 * it copies the device id and OAID to the clipboard and shows a toast. onCreate must run before
 * onBind, because onBind adds the touch listener to the view found in onCreate. onBind also
 * registers a lifecycle listener that resets the press count when the page detaches, and onUnbind
 * removes it again.
 */
package com.kwad.sdk.contentalliance.detail.photo.newui.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.crypto.SdkIdentity;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.ToastUtils;

public class DebugViewPresenter extends DetailPresenter {

    private View debugView;
    private int tapCount;

    /**
     * Clears the press count on page detach, so all the presses must happen while the page stays
     * attached.
     */
    private AdDetailLifecycleListener resetListener = new AdDetailLifecycleAdapter() {

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            tapCount = 0;
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        detailContext.lifecycleListeners.add(resetListener);
        debugView.setOnTouchListener(new View.OnTouchListener() {
            // Slices of this table are turned into the copied text, the clipboard label and the
            // toast text.
            private short[] decryptTable = {-23574, -23577, -23574, -23628, -27382, -27382, -27382, -27382, -27382, -27382,
                    -19077, -19079, -19081, -19078, -19164, -17685, -17677, -17695, -17692, -17697, -17692, -17691,
                    -17694, -17675, -17689, -17697, -17692, -17691, -17674, -17687, -17693, -17691, -17719, -17692,
                    -17697, -17695, -17682, -17692, -17697, -17689, -17687, -17692, -23555, -23568, -23559, -23559,
                    -23558};

            // Same scheme as the table above: each char in [start, end) is the table entry XORed
            // with key.
            private String decrypt(int start, int end, int key) {
                char[] output = new char[(end - start)];
                for (int i = 0; i < end - start; i++) {
                    output[i] = (char) (decryptTable[start + i] ^ key);
                }
                return new String(output);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN counts, so each press adds one whatever moves or releases
                // follow it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tapCount ++;
                    // 连续按下超过 10 次后复制设备信息并提示
                    if (tapCount > 10) {
                        String deviceId = DeviceUtils.getDeviceId();
                        String head = decrypt(0, 4, -23666);
                        String headWithDeviceId = head + deviceId;
                        String middle = decrypt(4, 15, -19170);
                        String message = headWithDeviceId + middle + SdkIdentity.getOaid();
                        ClipboardUtils.copyText(getContext(), decrypt(15, 42, -17792), message);
                        ToastUtils.showToast(getContext(), decrypt(42, 47, -23659));
                        tapCount = 0;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's other touch handling
                // still gets every event.
                return false;
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        debugView = findViewById(R.id.ksad_photo_debug_view);
        debugView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        detailContext.lifecycleListeners.remove(resetListener);
    }
}
