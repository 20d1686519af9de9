/*
 * Shows the trend list panel and keeps shared state in step with it. When trend data arrives
 * through callerContext.trendDataListeners, showTrendList builds an adapter that highlights the
 * selected trend, opens the panel, takes focus to catch the Back key and sets panelStatus.showing.
 * Clicking an item stores it as callerContext.selectedTrend, tells every TrendsViewListener,
 * reports the click and asks the feed presenter to switch. Closing clears the focus and key
 * handling, resets showing and notifies listeners; onBind wires all listeners and onUnbind undoes
 * them.
 */
package com.kwad.sdk.contentalliance.trends.titlebar;

import android.view.KeyEvent;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.loader.HomeEventListener;
import com.kwad.sdk.contentalliance.trends.TrendsFeedPresenter;
import com.kwad.sdk.contentalliance.trends.view.TrendsPanelAdapter;
import com.kwad.sdk.contentalliance.trends.view.TrendsPanelLayout;
import com.kwad.sdk.contentalliance.trends.view.TrendsViewListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.TrendInfo;

import java.util.List;

/**
 * 热榜陈列面板(热榜列表)
 */
public class TrendPanelPresenter extends HomePresenter {

    /**
     * Assigned only in initViews; onBind and onUnbind dereference it without a null check.
     */
    private TrendsPanelLayout panelLayout;
    /**
     * Non-null only when the data manager's event listener is a TrendsFeedPresenter; otherwise
     * item clicks update state and listeners but switch no feed.
     */
    private TrendsFeedPresenter trendsFeedPresenter;
    /**
     * Reports panelState, then runs closePanel; the Back-key path below closes the layout with
     * state 5.
     */
    private TrendsPanelLayout.CloseListener closeListener = new TrendsPanelLayout.CloseListener() {
        @Override
        public void onClose(int panelState) {
            ReportHelper.reportTrendPanelClose(callerContext.scene, panelState);
            closePanel();
        }
    };
    private TrendsPanelLayout.ItemClickListener itemClickListener = new TrendsPanelLayout.ItemClickListener() {
        private short[] ENCODED_STRINGS = {621, 620, 587, 630, 615, 623, 577, 622, 619, 609, 617, 546, 626, 621,
                625, 619, 630, 619, 621, 620, 575, 3712, 3796, 3794, 3781, 3790, 3780, 3817, 3790, 3782, 3791, 3741,
                9076, 9036, 9035, 9040, 9035, 9072, 9046, 9025, 9034, 9024, 9047, 9076, 9029, 9034, 9025, 9032, 9076,
                9046, 9025, 9047, 9025, 9034, 9040, 9025, 9046};

        // Returns a string of end - start chars, each the table entry at start + index XORed with
        // key.
        private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onItemClick(View itemView, TrendInfo trendInfo, int position) {
            if (trendInfo == null) {
                return;
            }
            // Debug text made of decoded pieces around the clicked position and the trend's JSON.
            String info = decodeString(0, 21, 514) + position + decodeString(21, 32, 3744) + trendInfo.toJson();
            KsLogger.debug(decodeString(32, 57, 8996), info);
            // The selection is stored before listeners are dispatched, so they and any later
            // showTrendList see the new trend.
            callerContext.selectedTrend = trendInfo;
            dispatchTrendClick(itemView, trendInfo, position);
            ReportHelper.reportTrendItemClick(callerContext.scene, trendInfo.trendId, trendInfo.name);
            if (trendsFeedPresenter != null) {
                trendsFeedPresenter.switchTrend(trendInfo);
            }
        }
    };
    /**
     * Every load rebuilds the adapter and reopens the panel with the new list.
     */
    private TrendDataPresenter.TrendDataListener trendsDataListener = new TrendDataPresenter.TrendDataListener() {
        @Override
        public void onTrendsLoaded(List<TrendInfo> dataList) {
            showTrendList(dataList);
        }
    };

    private void dispatchTrendClick(View v, TrendInfo trendInfo, int position) {
        for (TrendsViewListener listener : callerContext.trendsViewListeners) {
            listener.onTrendClick(v, trendInfo, position);
        }
    }

    private void showTrendList(List<TrendInfo> dataList) {
        TrendsPanelAdapter adapter = null;
        // Without a selection the adapter gets 0L as the highlighted trend id.
        if (callerContext.selectedTrend != null) {
            adapter = new TrendsPanelAdapter(dataList, callerContext.selectedTrend.trendId, callerContext.scene);
        } else {
            adapter = new TrendsPanelAdapter(dataList, 0L, callerContext.scene);
        }
        panelLayout.setPanelAdapter(adapter);
        panelLayout.showPanel();
        ReportHelper.reportTrendPanelShow(callerContext.scene);

        // The panel must be focusable and focused, or keyListener never receives the Back key.
        panelLayout.setFocusableInTouchMode(true);
        panelLayout.requestFocus();
        //监听返回键
        panelLayout.setOnKeyListener(keyListener);
        // Set before notifyTrendsShown so listeners that check panelStatus.showing already see
        // true.
        callerContext.panelStatus.showing = true;
        notifyTrendsShown();
    }

    /**
     * Consumes only the Back key's ACTION_UP; other keys and the ACTION_DOWN return false and pass
     * on.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                //返回键
                panelLayout.closePanel(5);
                return true;
            }
            return false;
        }
    };

    /**
     * Reverses the focus and key setup of showTrendList; showing is cleared before
     * notifyTrendsHidden so listeners see the panel as closed.
     */
    private void closePanel() {
        panelLayout.setFocusableInTouchMode(false);
        panelLayout.setOnKeyListener(null);
        callerContext.panelStatus.showing = false;
        notifyTrendsHidden();

    }

    private void notifyTrendsShown() {
        for (TrendsViewListener listener : callerContext.trendsViewListeners) {
            listener.onTrendsShown();
        }
    }

    private void notifyTrendsHidden() {
        for (TrendsViewListener listener : callerContext.trendsViewListeners) {
            listener.onTrendsHidden();
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The feed presenter is reached through the data manager's event listener rather than
        // being passed in.
        HomeEventListener eventListener = callerContext.dataManager.getEventListener();
        if (eventListener instanceof TrendsFeedPresenter) {
            this.trendsFeedPresenter = (TrendsFeedPresenter) eventListener;
        }

        callerContext.trendDataListeners.add(trendsDataListener);
        panelLayout.setItemClickListener(itemClickListener);
        panelLayout.setCloseListener(closeListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        panelLayout = (TrendsPanelLayout) findViewById(R.id.ksad_trend_list_panel);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.trendDataListeners.remove(trendsDataListener);
        // Runs closePanel even if the panel was never shown, so every listener receives
        // onTrendsHidden on unbind.
        closePanel();
        panelLayout.setCloseListener(null);
        panelLayout.setItemClickListener(null);
        panelLayout.release();
    }
}
