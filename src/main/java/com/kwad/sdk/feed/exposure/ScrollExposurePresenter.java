/*
 * Reports how much of each ad item in a feed RecyclerView is on screen as the list scrolls. onBind
 * takes the adapter and RecyclerView from the shared callerContext and registers scrollListener.
 * Each scroll callback walks the visible adapter positions and maps them to model indexes past any
 * wrapper headers. It then measures the visible fraction of each item's view and hands it to the
 * callback stored in callerContext.exposureListeners under the template's mUniqueId. onUnbind
 * removes the listener again.
 */
package com.kwad.sdk.feed.exposure;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.list.base.FeedBasePresenter;
import com.kwad.sdk.lib.widget.recycler.AdExposureTracker;
import com.kwad.sdk.lib.widget.recycler.BaseRecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapterWrapper;

public class ScrollExposurePresenter extends FeedBasePresenter {
    private RecyclerView recyclerView;
    /**
     * Supplies the AdTemplate for a model index. The RecyclerView's own adapter may be a
     * RecyclerAdapterWrapper that adds header and footer rows, so positions must be shifted before
     * they are used here.
     */
    private BaseRecyclerAdapter<AdTemplate, ?> templateAdapter;

    /**
     * 曝光发现逻辑:
     * 获取当前屏幕可见的列表项
     * 计算每个列表项的可见比例并通知其曝光监听
     */

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Character data for the debug log tag and message in onScrolled; each slice is read by
        // decode with its own key.
        private short[] encoded = {-24633, -24632, -24621, -24622, -24619, -24585, -24632, -24622, -24632, -24637,
                -24627, -24636, -24676, -27910, -27910, -27973, -27978, -27996, -27997, -28031, -27970, -27996, -27970,
                -27979, -27973, -27982, -27926, -28510, -28543, -28543, -28544, -28500, -28533, -28535, -28543, -28499,
                -28528, -28543, -28535, -28494, -28531, -28521, -28531, -28538, -28536, -28543, -28492, -28522, -28543,
                -28521, -28543, -28534, -28528, -28543, -28522};

        // 对编码数组中 [start, end) 的一段按密钥异或，还原字符串
        private String decode(int start, int end, int key) {
            // Builds a string of end - start characters, each an array entry XORed with key and
            // narrowed to char; end past the array length would throw.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Both fields are assigned in onBind; this guard keeps the callback inert until they
            // are set.
            if (ScrollExposurePresenter.this.recyclerView != null
                    && templateAdapter != null) {
                RecyclerView.Adapter adapter = ScrollExposurePresenter.this.recyclerView.getAdapter();

                // A missing or empty adapter has no positions to measure.
                if (adapter == null || adapter.getItemCount() == 0) {
                    return;
                }

                int start = AdExposureTracker.findFirstVisiblePosition(ScrollExposurePresenter.this.recyclerView);
                int end = AdExposureTracker.findLastVisiblePosition(ScrollExposurePresenter.this.recyclerView);
                // The tracker signals "no visible position" with -1, and then nothing is
                // dispatched.
                if (-1 == start || -1 == end) {
                    return;
                }

                KsLogger.debug(decode(27, 55, -28444), decode(0, 13, -24671) +
                        start + decode(13, 27, -27945) + end);
                RecyclerView.LayoutManager layoutManage = ScrollExposurePresenter.this.recyclerView.getLayoutManager();

                // end is inclusive, so every position from the first to the last visible one is
                // checked.
                for (int i = start; i <= end; i++) {
                    int modelIndex = i;
                    if (adapter instanceof RecyclerAdapterWrapper) {
                        RecyclerAdapterWrapper wrapperAdapter = ((RecyclerAdapterWrapper) adapter);
                        // Header and footer rows carry no AdTemplate, so they are skipped before
                        // any index shift.
                        if (shouldSkipPosition(modelIndex, wrapperAdapter)) {
                            continue;
                        }

                        // Converts the adapter position to a model index. With 2 headers, position
                        // 3 maps to model index 1.
                        modelIndex = i - wrapperAdapter.getHeaderCount();
                    }

                    AdTemplate adMode = templateAdapter.getItem(modelIndex);
                    if (adMode != null) {
                        View itemView = layoutManage.findViewByPosition(i);
                        Rect r = new Rect();
                        boolean isVis = itemView.getGlobalVisibleRect(r);
                        if (isVis) {
                            // Multiplying by 1f forces float division. An item 400 px tall with
                            // 100 px on screen gives 100 / 400 = 0.25, where int division would
                            // give 0.
                            float ratio = r.height() / (itemView.getHeight() * 1f);
                            dispatchVisibleRatio(adMode, ratio);
                        }
                    }
                }
            }
        }
    };

    /**
     * Only templates with a callback registered under their mUniqueId get a ratio; the others are
     * ignored.
     */
    private void dispatchVisibleRatio(AdTemplate model, float ratio) {
        AdExposureTracker.ExposureCallback visibleListener = callerContext.exposureListeners.get(model.mUniqueId);
        if (visibleListener != null) {
            visibleListener.onExposureChanged(model, ratio);
        }
    }

    private boolean shouldSkipPosition(int i, RecyclerAdapterWrapper wrapperAdapter) {
        // 不管是 header 还是 footer 均不当做数据的 position
        return wrapperAdapter.isHeader(i) || wrapperAdapter.isFooter(i);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Both fields must be set before the listener is added, because onScrolled reads them.
        templateAdapter = callerContext.adapter;
        recyclerView = callerContext.recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Clears every scroll listener on the RecyclerView, not only scrollListener, so anything
        // else registered on the same view is detached too.
        recyclerView.clearOnScrollListeners();
    }
}
