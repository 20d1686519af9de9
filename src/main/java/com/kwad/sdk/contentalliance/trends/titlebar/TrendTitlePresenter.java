/*
 * Drives the trend feed's title bar, which shows the selected trend's name and an info line with
 * its rank and formatted view count. It reacts to three sources: panel events from
 * TrendsViewListener (titles hidden while the panel shows, restored when it hides, rebound on a
 * click), load callbacks from the data manager (titles hidden on an error with an empty pager,
 * shown after a successful load), and ViewPager page changes. For page changes, each page title is
 * a JSON string parsed into a TrendInfo. showTitleViews is the single gate that makes titles
 * visible: only when the panel is not showing and hasNoTrends is false. onBind registers every
 * listener, and onUnbind removes them and cancels a pending title restore.
 */
package com.kwad.sdk.contentalliance.trends.titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.trends.view.TrendsViewAdapter;
import com.kwad.sdk.contentalliance.trends.view.TrendsViewListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.utils.StringUtils;

import org.json.JSONObject;

public class TrendTitlePresenter extends HomePresenter {
    private static short[] ENCODED_STRINGS = {2826, 2852, 2822, 2827, 2827, 2818, 2837, 2852, 2824, 2825, 2835, 2818,
            2847, 2835, 2889, 2826, 2867, 2837, 2818, 2825, 2819, 2859, 2830, 2836, 2835, 2851, 2822, 2835, 2822, 2887,
            2836, 2830, 2845, 2818, 2906, 7494, 7550, 7545, 7522, 7545, 7490, 7524, 7539, 7544, 7538, 7504, 7539, 7539,
            7538, 7490, 7551, 7522, 7546, 7539, 7494, 7524, 7539, 7525, 7539, 7544, 7522, 7539, 7524, 9299, 9301, 9282,
            9289, 9283, 9326, 9289, 9281, 9288};

    private ImageView backButton;
    private TextView titleText;
    private TextView infoText;
    private ViewGroup titleInfoContainer;
    /**
     * Kept so onUnbind removes the listener from the same manager it was added to.
     */
    private HomeDataManager trendDataSource;
    /**
     * True after a load error left the pager empty; it blocks showTitleViews until onLoadFinished
     * clears it.
     */
    private boolean hasNoTrends;

    private TrendsViewListener trendsListener = new TrendsViewAdapter() {
        @Override
        public void onTrendsHidden() {
            // Works because the panel's closePanel sets panelStatus.showing to false before
            // calling onTrendsHidden.
            showTitleViews();
            backButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTrendClick(View v, TrendInfo trendInfo, int position) {
            if (trendInfo != null) {
                bindTrend(trendInfo);
            }
        }

        @Override
        public void onTrendsShown() {
            hideTitleViews();
            backButton.setVisibility(View.GONE);
        }
    };

    private DataHandler dataListener = new HomeDataListener() {
        private short[] ENCODED_STRINGS = {1767, 1704, 1705, 1666, 1717, 1717, 1704, 1717, 1767, 1700, 1704,
                1699, 1698, 1767, 5515, 5574, 5592, 5580, 5515, 9256, 9232, 9239, 9228, 9239, 9260, 9226, 9245, 9238,
                9244, 9278, 9245, 9245, 9244, 9260, 9233, 9228, 9236, 9245, 9256, 9226, 9245, 9227, 9245, 9238, 9228,
                9245, 9226, 9562, 9493, 9492, 9532, 9491, 9492, 9491, 9481, 9490, 9526, 9493, 9499, 9502, 9491, 9492,
                9501, 9562, 9562, 5530, 5538, 5541, 5566, 5541, 5534, 5560, 5551, 5540, 5550, 5516, 5551, 5551, 5550,
                5534, 5539, 5566, 5542, 5551, 5530, 5560, 5551, 5561, 5551, 5540, 5566, 5551, 5560};

        // Same XOR decoding as the outer class, but over this listener's own table.
        private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onError(int errorCode, String msg) {
            String logText = decodeString(0, 14, 1735) + errorCode + decodeString(14, 19, 5547) + msg;
            KsLogger.debug(decodeString(19, 47, 9336), logText);
            // Titles are hidden only when the pager has zero pages; an error while pages exist
            // leaves them as they are.
            if (callerContext.viewPager.getAdapter().getCount() == 0) {
                //没有任何数据的情况，需要隐藏标题
                titleText.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                hasNoTrends = true;
            }
        }

        @Override
        public void onLoadFinished(boolean lastPage, int adTotalCount) {
            String logText = decodeString(47, 65, 9594) + lastPage;
            KsLogger.debug(decodeString(65, 93, 5578), logText);
            hasNoTrends = false;
            showTitleViews();
        }
    };

    /**
     * Posted 1200 ms after onPageSelected moves to a different trend; it resets the fade alpha and
     * reshows titles through the usual gate.
     */
    Runnable restoreTitleRunnable = new Runnable() {
        @Override
        public void run() {
            titleText.setAlpha(1f);
            infoText.setAlpha(1f);
            showTitleViews();
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 means the pager is settled on a page, so there is nothing to fade.
            if (positionOffset == 0) {
                return;
            }
            if (callerContext.viewPager.getAdapter() == null) {
                return;
            }
            CharSequence currentTitle = callerContext.viewPager.getAdapter().getPageTitle(position);
            TrendInfo currentTrend = new TrendInfo();
            // A parse failure is only printed, and the fresh TrendInfo is then compared as it is.
            try {
                currentTrend.parseJson(new JSONObject(currentTitle.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean differentTrend = false;
            TrendInfo nextTrend = new TrendInfo();
            // On the last page nextTrend is never parsed, so its name is whatever a new TrendInfo
            // holds.
            if (callerContext.viewPager.hasNextPage()) {
                CharSequence nextTitle = callerContext.viewPager.getAdapter().getPageTitle(position + 1);
                try {
                    nextTrend.parseJson(new JSONObject(nextTitle.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null name on either side counts as the same trend, which keeps the titles fully
            // opaque.
            if (currentTrend.name == null || nextTrend.name == null || currentTrend.name.equals(nextTrend.name)) {
                //同一个热榜，适应滚动展示标题文字
                differentTrend = false;
            } else {
                differentTrend = true;
            }

            if (!differentTrend || positionOffset == 0) {
                titleText.setAlpha(1f);
                infoText.setAlpha(1f);
            } else {
                //即将切换不同的热榜了，逐渐显示标题信息
                float alpha = Math.abs(positionOffset - 0.5f) * 2;
                // Once faded, the alpha is never raised during the swipe unless it reaches exactly
                // 1: at a current 0.2, a new 0.6 is ignored. Full opacity returns through
                // restoreTitleRunnable or the same-trend branch.
                if (alpha > titleText.getAlpha() && alpha != 1) {
                    //判断是否应该恢复标题栏
                    return;
                }
                titleText.setAlpha(alpha);
                infoText.setAlpha(alpha);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (callerContext.viewPager.getAdapter() == null) {
                return;
            }
            //页面选中后切换ui标题和信息内容
            CharSequence sequence = callerContext.viewPager.getAdapter().getPageTitle(position);
            if (TextUtils.isEmpty(sequence)) {
                return;
            }
            TrendInfo trendInfo = new TrendInfo();
            try {
                trendInfo.parseJson(new JSONObject(sequence.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            CharSequence oldName = titleText.getText();

            // A change counts only when both the new and the shown names are non-empty and they
            // differ; otherwise the titles are rebound and shown at once.
            if (!TextUtils.isEmpty(trendInfo.name) && !TextUtils.isEmpty(oldName) && !oldName.equals(trendInfo.name)) {
                //更新titleBar
                callerContext.selectedTrend = trendInfo;//更新榜单信息
                bindTrend(trendInfo);
                titleText.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                // Each switch posts another runnable; onUnbind's removeCallbacks cancels every
                // pending one.
                titleText.postDelayed(restoreTitleRunnable, 1200);
            } else {
                //恢复标题栏信息
                bindTrend(trendInfo);
                showTitleViews();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The format resource takes two arguments, the rank and the view count after
     * StringUtils.formatCount.
     */
    private void bindTrend(TrendInfo trendInfo) {
        titleText.setText(trendInfo.name);
        String stringFormat = getContext().getString(R.string.ksad_trend_title_info_format);
        String trendInfoStr = String.format(stringFormat, trendInfo.rank, StringUtils.formatCount(trendInfo.viewCount));
        infoText.setText(trendInfoStr);
    }

    private void showTitleViews() {
        // A null panelStatus keeps the titles from ever being made visible here.
        if (callerContext.panelStatus != null && !callerContext.panelStatus.showing && !hasNoTrends) {
            titleText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitleViews() {
        titleText.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
    }

    @Override
    protected void onBind() {
        super.onBind();
        trendDataSource = callerContext.dataManager;
        trendDataSource.addListener(dataListener);

        callerContext.viewPager.addOnPageChangeListener(pageChangeListener);
        if (callerContext.selectedTrend != null) {
            bindTrend(callerContext.selectedTrend);
        }
        // Debug log of the trend list size; callerContext.trendList must be non-null at bind time.
        String logText = decodeString(0, 35, 2919) + callerContext.trendList.size();
        String logTag = decodeString(35, 63, 7446);
        KsLogger.debug(logTag, logText);
        TrendInfo selectedTrend = callerContext.selectedTrend;
        if (selectedTrend != null) {
            logText = decodeString(63, 72, 9255) + selectedTrend.toJson();
            KsLogger.debug(logTag, logText);
            bindTrend(selectedTrend);
            // The container's visibility is set only here, from whether a trend was selected at
            // bind time.
            titleInfoContainer.setVisibility(View.VISIBLE);
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            titleInfoContainer.setVisibility(View.GONE);
        }

        callerContext.trendsViewListeners.add(trendsListener);
        // Back delegates to the host activity's onBackPressed and does nothing once the fragment
        // has no activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = callerContext.fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleInfoContainer = (ViewGroup) findViewById(R.id.ksad_trends_feed_title_info);
        infoText = (TextView) findViewById(R.id.ksad_trends_feed_info_text);
        titleText = (TextView) findViewById(R.id.ksad_trends_feed_title);
        backButton = (ImageView) findViewById(R.id.ksad_trends_feed_back);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.viewPager.removeOnPageChangeListener(pageChangeListener);
        callerContext.trendsViewListeners.remove(trendsListener);
        trendDataSource.removeListener(dataListener);
        backButton.setOnClickListener(null);
        // Stops a restore posted by onPageSelected from touching the views after unbind.
        titleText.removeCallbacks(restoreTitleRunnable);
    }
}
