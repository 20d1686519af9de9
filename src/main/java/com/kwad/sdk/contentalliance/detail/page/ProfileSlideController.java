/*
 * Runs a side panel listing the current author's videos, which slides in beside a vertical video
 * pager while the page content shrinks to make room. Swipe events arrive through swipeCallback as
 * a progress value, where 1 is closed and 0 is fully open. The first swipe builds the panel's
 * adapter and feed loader. Each event moves the panel and rescales the content. When a swipe
 * finishes, the shared data manager switches between the home loader and the panel's loader, so
 * the pager then pages through the matching list. Page attach and detach events hook up and tear
 * down the shared panel views, video play events refresh the playing row, and list scrolling
 * requests more pages.
 */
package com.kwad.sdk.contentalliance.detail.page;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.R;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.feed.HomeFeedLoader;
import com.kwad.sdk.contentalliance.home.feed.HomeProfileAdapter;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.FeedLoaderBase;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.home.swipe.SwipeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayTouchViewPager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.model.ProfileResultData;
import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.ProfileRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapterWrapper;
import com.kwad.sdk.utils.ContextUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ToastUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound per detail page, but the panel widgets it drives come from the parent
 * fragment, so several instances can act on the same views. The isProfileShown flag and the swipe
 * controller's single callback slot decide which instance is active.
 */
public class ProfileSlideController extends DetailPresenter implements View.OnClickListener {

    /**
     * Read only by the static decode below; each text is a range of this table combined with its
     * own key.
     */
    private static short[] ENCODED_STRINGS = {7838, 19266, 29456, 19144, 20821, 7420, 20617, 32628, 18092, 23857, 2256, 2245, 32288,
            18424, 23653, 19649, 22364, 957, 1420, 1417, 1437, 1432, 1421, 1436, 1449, 1419, 1430, 1439, 1424, 1429,
            1436, 1471, 1436, 1436, 1437, 1497, 1428, 1449, 1430, 1418, 1424, 1421, 1424, 1430, 1431, 1007, 1007, 943,
            913, 941, 951, 944, 929, 935, 918, 955, 946, 935, 1023, 2114, 2147, 2162, 2151, 2159, 2154, 2134, 2164,
            2153, 2144, 2159, 2154, 2147, 2133, 2154, 2159, 2146, 2147, 2134, 2164, 2147, 2165, 2147, 2152, 2162, 2147,
            2164};

    /**
     * Static, so all instances share one interpolator for the animated centering scrolls.
     */
    private static AccelerateDecelerateInterpolator scrollInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * These views are found in the parent fragment's root view, not in the page's own layout.
     * initViews looks them up once per instance.
     */
    private View rootView;
    private View contentContainer;
    private SlidePlayViewPager slidePlayViewPager;
    private TextView titleView;
    private View bottomLayout;
    private ImageView authorIconView;
    private TextView authorNameView;
    private TextView photoCountView;
    private View profileLayout;
    private RecyclerView profileRecyclerView;

    /**
     * Height given to the panel list once the root view has been laid out; see the runnable posted
     * in onBind.
     */
    private int recyclerHeight;
    /**
     * Stays 0 until the root view has a width; applySwipeOffset and updateScale treat 0 as "not
     * laid out yet" and updateScale re-reads it each call.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Panel width in pixels: the full translation distance for a closed panel and the divisor that
     * turns drag distance into progress.
     */
    private int profileWidth;
    /**
     * Copy of profileWidth taken in initViews and used only for the list height computation.
     */
    private int profileWidthCopy;
    private int profileMargin;
    /**
     * Gap in pixels (5dp) that the item decoration puts above every row except the first.
     */
    private int itemOffset;
    /**
     * One row step: the item dimension plus the gap, used to estimate scroll distance to rows that
     * are not laid out.
     */
    private int itemHeight;

    /**
     * Panel translation read at the first getSwipeProgress call of a gesture and cleared in
     * onSwipeFinish, so one gesture keeps its opening or closing direction even as the panel
     * moves.
     */
    private Float savedTranslationX;
    private View loadingMoreView;
    private LottieAnimationView loadingAnimView;

    /**
     * View tag key; the author id is stored under it on photoCountView and bottomLayout so the
     * profile request and the avatar load are skipped for an author already shown.
     */
    private int authorIdTagKey;
    /**
     * Receives every swipe event this controller accepts, after the controller has handled it.
     */
    private List<SwipeCallback> swipeListeners;
    private SlideController swipeController;

    private View videoControlButton;
    private HomeDataManager homeDataManager;
    private AdTemplate adTemplate;

    /**
     * Kept so cancelProfileRequest can stop the last request on unbind or destroy.
     */
    private JsonRequest<ProfileRequest, ProfileResultData> profileRequest;

    /**
     * Set while a profile request is in flight so further swipes do not start another one; cleared
     * on error, after binding, or on cancel.
     */
    private boolean isProfileRequesting;
    /**
     * True between onPageAttached and onPageDetached; every swipe callback ignores events while it
     * is false.
     */
    private boolean isProfileShown;
    /**
     * Last swipe progress: 1 closed, 0 open. updateViewPagerState acts only on these two exact
     * values and ignores anything in between.
     */
    private float slideProgress = 1;
    /**
     * Set by the pager touch listener and reset on attach; load errors show a toast only if this
     * is true or the loader is on its first page.
     */
    private boolean hasPageScrolled;

    private VideoPlayer videoPlayer;

    // 解码加密字符串
    private static String decode(int start, int end, int key) {
        // Builds a string of end - start chars; each comes from one table entry in [start, end)
        // XORed with key, keeping the low 16 bits through the char cast. It needs start <= end <=
        // table length, or it throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * initViews must run first because the posted runnable and the lines below read
     * slidePlayViewPager and the panel views. Running it again on a later bind does nothing,
     * because rootView is already set.
     */
    @Override
    protected void onBind() {
        super.onBind();

        initViews(callerContext.fragment, callerContext.home);

        uiHandler.post(new Runnable() {
            // Private table for this runnable's own decode, which shadows the outer one and uses
            // the same scheme.
            private short[] ENCODED_STRINGS = {-17171, -17197, -17181, -17183, -17172, -17179, -17180, -17208, -17179, -17175,
                    -17177, -17176, -17164, -17219, -18036, -18036, -17972, -17943, -17970, -17972, -17980, -17945,
                    -17965, -17984, -17978, -17972, -17980, -17969, -17963, -17930, -17976, -17979, -17963, -17975,
                    -22373, -22373, -22309, -22274, -22311, -22309, -22317, -22288, -22332, -22313, -22319, -22309,
                    -22317, -22312, -22334, -22274, -22317, -22305, -22319, -22306, -22334, -22389, -19475, -19508,
                    -19491, -19512, -19520, -19515, -19463, -19493, -19514, -19505, -19520, -19515, -19508, -19462,
                    -19515, -19520, -19507, -19508, -19463, -19493, -19508, -19494, -19508, -19513, -19491, -19508,
                    -19493};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
                }
                return new String(chars);
            }

            // Posted so that it runs after a layout pass, when rootView has a real size.
            @Override
            public void run() {
                contentWidth = rootView.getWidth();
                contentHeight = rootView.getHeight();
                // The list takes the content height times the same ratio that updateScale shrinks
                // the content to when fully open. For example, width 1080, margin 40 and panel 300
                // give 740/1080 × 1920 = 1315 after the int cast.
                recyclerHeight = (int) ((1.f * (contentWidth - profileMargin - profileWidthCopy) / contentWidth) * contentHeight);
                String logMsg = decode(0, 14, -17280) + recyclerHeight + decode(14, 34, -18015) + contentWidth + decode(34, 56, -22346)
                        + contentHeight;
                KsLogger.debug(decode(56, 83, -19543), logMsg);
                // Layout params change only when the height differs, which avoids another layout
                // request when the panel already has this height.
                if (profileRecyclerView.getHeight() != recyclerHeight) {
                    ViewGroup.LayoutParams params = profileRecyclerView.getLayoutParams();
                    params.height = recyclerHeight;
                    profileRecyclerView.setLayoutParams(params);

                    ViewGroup.LayoutParams bottomParams = bottomLayout.getLayoutParams();
                    // The bottom area gets half of the height left over; with the example above,
                    // (1920 - 1315) / 2 = 302.
                    bottomParams.height = (contentHeight - recyclerHeight) / 2;
                    bottomLayout.setLayoutParams(bottomParams);
                }
            }
        });

        adTemplate = callerContext.adTemplate;

        swipeListeners = callerContext.swipeListeners;

        callerContext.lifecycleListeners.add(pageLifecycleListener);

        // A pager source type of 1 starts the page as open (0); any other type starts it closed
        // (1).
        slideProgress = slidePlayViewPager.getSourceType() == 1 ? 0 : 1;

        videoPlayer = callerContext.videoPlayer;
        if (videoPlayer != null) {
            // Play and pause events refresh this template's row in the panel through
            // updateSlideStatus.
            videoPlayer.addVideoPlayListener(videoPlayerListener);
        }
    }

    /**
     * The control button is looked up in the page's own view and handed to the panel adapter as
     * its footer view.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        videoControlButton = findViewById(R.id.ksad_video_control_button);
    }

    /**
     * Cancelling here keeps a late profile response from starting a bind for a page that is no
     * longer bound.
     */
    @Override
    protected void onUnbind() {
        super.onUnbind();

        callerContext.lifecycleListeners.remove(pageLifecycleListener);
        if (videoPlayer != null) {
            videoPlayer.removeVideoPlayListener(videoPlayerListener);
        }
        cancelProfileRequest();
    }

    /**
     * Pending scroll runnables and handler posts are dropped first, so that none of them runs
     * against the adapter this method may release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        profileRecyclerView.removeCallbacks(smoothScrollRunnable);
        profileRecyclerView.removeCallbacks(instantScrollRunnable);
        uiHandler.removeCallbacksAndMessages(null);
        cancelProfileRequest();
        // The panel's views are the feed's, shared by its pages: only the page the panel follows
        // takes its list down and closes it; a page the pager drops out of its range leaves them.
        if (!isProfileShown) {
            slidePlayViewPager.removeOnPageTouchListener(touchPageListener);
            return;
        }

        // A null adapter means the panel was never built or was already torn down on detach, so
        // only the layout reset below applies.
        RecyclerAdapterWrapper adapter = (RecyclerAdapterWrapper) profileRecyclerView.getAdapter();
        if (adapter != null) {
            HomeProfileAdapter _adapter = (HomeProfileAdapter) adapter.getInnerAdapter();
            HomeFeedLoader mHomeFeedLoader = _adapter.getFeedLoader();
            mHomeFeedLoader.removeDataHandler(profileAdapterListener);
            mHomeFeedLoader.release();
            _adapter.release();

            profileRecyclerView.removeOnScrollListener(recyclerScrollListener);
            profileRecyclerView.setAdapter(null);
            if (loadingAnimView != null) {
                loadingAnimView.cancelAnimation();
            }
        }

        // Returns the panel to its closed position and the content to full scale. An exception is
        // logged so that the loader switch and the pager re-enable below still run.
        try {
            applySwipeOffset(1);
        } catch (Exception e) {
            KsLogger.printException(e);
        }
        // If the manager actually switched back to the home loader, the pager is told this
        // template is no longer in left-slip state.
        if (homeDataManager.switchToLoader(homeDataManager.getHomeLoader())) {
            slidePlayViewPager.updateLeftSlipStatus(adTemplate, 0);
        }
        // Re-enables the pager that onSwipeStart or updateViewPagerState may have disabled.
        slidePlayViewPager.setEnabled(true);
        slidePlayViewPager.removeOnPageTouchListener(touchPageListener);
    }

    /**
     * Quick repeat taps are dropped by ViewUtils.isFastClick; a tap on the avatar or the name
     * opens the author's profile page.
     */
    @Override
    public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == authorIconView || view == authorNameView) {
            openProfilePage();
        }
    }

    /**
     * Returns how far to scroll so that the view's centre meets the container's centre. For
     * example, container 1000 and a view at top 700 with height 200 gives 700 - 800/2 = 300, which
     * moves the view to 400–600. A null view gives 0.
     */
    private int getCenteredScrollOffset(final View targetView, int containerHeight) {
        if (targetView == null) {
            return 0;
        }
        int viewHeight = targetView.getBottom() - targetView.getTop();
        return targetView.getTop() - (containerHeight - viewHeight) / 2;
    }

    /**
     * Compares the value case-insensitively with two one-character codes and returns the matching
     * label; any other value, including null, gets the third label.
     */
    private String getGenderText(String gender) {
        if (decode(0, 1, 7891).equalsIgnoreCase(gender)) {
            return decode(1, 5, 1428);
        } else if (decode(5, 6, 7354).equalsIgnoreCase(gender)) {
            return decode(6, 10, 2544);
        } else {
            return decode(10, 15, 2212);
        }
    }

    /**
     * Progress 1 shifts the panel by its full width and 0 leaves it at its laid-out position. If
     * the width is still 0, the scale update is posted to uiHandler so that it runs after layout.
     */
    private void applySwipeOffset(final float progress) {
        profileLayout.setTranslationX(profileWidth * progress);
        if (contentWidth > 0) {
            updateScale(progress);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateScale(progress);
                }
            });
        }
    }

    /**
     * Asks the loader for the next page when the last laid-out child sits at or past the last item
     * of the inner adapter. For example, with 10 items and last child position 9, 9 >= 9 triggers.
     * It needs the panel adapter to be set, and it does nothing while the loader has no data yet.
     */
    private void checkLoadMore(RecyclerView recyclerView) {
        HomeProfileAdapter homeProfileAdapter = (HomeProfileAdapter) ((RecyclerAdapterWrapper) profileRecyclerView.getAdapter()).getInnerAdapter();
        int totalCount = homeProfileAdapter.getItemCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        HomeFeedLoader loader = homeProfileAdapter.getFeedLoader();
        if (layoutManager.getChildCount() > 0 && hasProfileData(loader)) {
            View lastChildView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lastChildView.getLayoutParams();
            int lastItemPosition = layoutParams.getViewAdapterPosition();
            if (lastItemPosition >= totalCount - 1) {
                loader.loadData(false, false, 2);
            }
        }
    }

    /**
     * Runs only once per instance; the non-null rootView guard makes later binds skip it.
     */
    private void initViews(KsFragment fragment, HomeCallback homeCallback) {
        if (rootView != null) {
            return;
        }
        rootView = fragment.getParentFragment().getView();

        contentContainer = rootView.findViewById(R.id.ksad_home_content_layout);
        slidePlayViewPager = rootView.findViewById(R.id.ksad_slide_play_view_pager);
        authorIdTagKey = R.id.ksad_content_home_author_id;

        titleView = rootView.findViewById(R.id.ksad_home_profile_title);
        bottomLayout = rootView.findViewById(R.id.ksad_home_profile_bottom_layout);
        authorIconView = rootView.findViewById(R.id.ksad_home_profile_author_icon);
        authorNameView = rootView.findViewById(R.id.ksad_home_profile_author_name);
        photoCountView = rootView.findViewById(R.id.ksad_home_profile_author_photo_count);
        profileLayout = rootView.findViewById(R.id.ksad_home_profile_layout);
        profileRecyclerView = rootView.findViewById(R.id.ksad_home_profile_recycler_view);
        profileWidth = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.ksad_content_slide_profile_width);
        profileMargin = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.ksad_content_slide_profile_margin);
        profileWidthCopy = profileWidth;

        itemOffset = ViewUtils.dip2px(getContext(), 5.0F);
        itemHeight = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.ksad_content_slide_profile_item_height) + itemOffset;

        swipeController = homeCallback.slideController;
        homeDataManager = homeCallback.dataManager;

        // The list is shared by all pages, so the layout manager and the decoration are added only
        // for the first instance to reach it; adding the decoration again would stack the gaps.
        if (profileRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(profileRecyclerView.getContext());
            profileRecyclerView.setLayoutManager(layoutManager);
            profileRecyclerView.setItemAnimator(null);
            profileRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int index = parent.getChildAdapterPosition(view);
                    // The first row gets no top gap and every later row gets itemOffset, which
                    // matches the step used in itemHeight.
                    outRect.set(0, index == 0 ? 0 : itemOffset, 0, 0);
                }
            });
        }

        authorIconView.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
    }

    /**
     * A response for an author other than the current template's is dropped. On a match the header
     * is filled and the author id is tagged on photoCountView, so requestAuthorProfile will not
     * fetch it again.
     */
    private void bindUserProfile(UserProfile userProfile) {
        PhotoInfo photoInfo = adTemplate.photoInfo;
        long authorId = PhotoInfoUtils.getAuthorId(photoInfo);
        if (authorId != userProfile.authorId) {
            return;
        }
        titleView.setText(getGenderText(userProfile.authorGender));
        authorNameView.setText(userProfile.authorName);
        photoCountView.setText(decode(15, 18, 925) + StringUtils.formatCount(userProfile.ownerCount.publicPhotoCount));
        photoCountView.setTag(authorIdTagKey, String.valueOf(authorId));
    }

    /**
     * Passes this template, the control button and the playing state to the panel adapter; nothing
     * happens while no adapter is set.
     */
    private void updateSlideStatus(boolean newStatus) {
        RecyclerAdapterWrapper adapter = (RecyclerAdapterWrapper) profileRecyclerView.getAdapter();
        if (adapter != null) {
            HomeProfileAdapter profileAdapter = (HomeProfileAdapter) adapter.getInnerAdapter();
            profileAdapter.notifyItemChanged(adTemplate, videoControlButton, newStatus);
        }
    }

    private boolean hasProfileData(FeedLoaderBase loader) {
        return loader != null && loader.getData() != null && !loader.getData().isEmpty();
    }

    /**
     * Puts the pivot at margin/(margin+panel) of the width and scales by 1 -
     * (1-progress)(panel+margin)/width. Width 1080, panel 300, margin 40 at progress 0 give pivot
     * 127 and scale 0.685, so the content spans 40 to 780 and leaves 300 on the right for the
     * panel. At progress 1 the scale is 1.
     */
    private void updateScale(float progress) {
        contentWidth = rootView.getWidth();
        if (contentWidth > 0) {
            contentContainer.setPivotX((profileMargin * 1.f / (profileMargin + profileWidth)) * contentWidth);
            float offset = 1 - ((1 - progress) * (profileWidth + profileMargin)) / contentWidth;
            try {
                contentContainer.setScaleX(offset);
                contentContainer.setScaleY(offset);
            } catch (Exception e) {
                KsLogger.printException(e);
            }
        }
    }

    /**
     * Does nothing if no adapter is set or the template is not in the adapter's list.
     */
    private void scrollToCurrentProfile(boolean animation) {
        RecyclerAdapterWrapper adapter = (RecyclerAdapterWrapper) profileRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        HomeProfileAdapter profileAdapter = (HomeProfileAdapter) adapter.getInnerAdapter();
        List<AdTemplate> datas = profileAdapter.getData();
        final int index = datas.indexOf(adTemplate);
        if (index == -1) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) profileRecyclerView.getLayoutManager();
        int containerHeight = profileRecyclerView.getHeight();
        if (!animation) {
            // Jumps straight to the row. For example, container 1315, itemHeight 205 and index 3
            // give (1315-205)/2 = 555, minus (5 + (1315 % 205)/2 = 47), so the offset is 508.
            // Index 0 uses 555 unchanged.
            layoutManager.scrollToPositionWithOffset(index, (containerHeight - itemHeight) / 2 - (index == 0 ? 0 : itemOffset + (containerHeight % itemHeight) / 2));
        } else {
            View view = layoutManager.findViewByPosition(index);
            if (view != null) {
                // When the row is laid out, it is centred directly with getCenteredScrollOffset.
                profileRecyclerView.smoothScrollBy(0, getCenteredScrollOffset(view, containerHeight), scrollInterpolator);
            } else {
                // When the row is not laid out, the distance is estimated as whole rows from the
                // nearest visible edge row, plus that edge row's centring offset. For example,
                // with first visible 10 and target 7, the scroll is -3 × itemHeight plus row 10's
                // offset.
                int firstIndex = layoutManager.findFirstVisibleItemPosition();
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                if (index < firstIndex) {
                    int verticalOffset = -(firstIndex - index) * itemHeight;
                    View firstView = layoutManager.findViewByPosition(firstIndex);
                    profileRecyclerView.smoothScrollBy(0, verticalOffset + getCenteredScrollOffset(firstView, containerHeight), scrollInterpolator);
                } else if (index > lastIndex) {
                    int verticalOffset = (index - lastIndex) * itemHeight;
                    View lastView = layoutManager.findViewByPosition(lastIndex);
                    profileRecyclerView.smoothScrollBy(0, verticalOffset + getCenteredScrollOffset(lastView, containerHeight), scrollInterpolator);
                }
            }
        }
    }

    /**
     * Copies the loader's current list into the adapter and redraws every row. It needs the panel
     * adapter to be set.
     */
    private void refreshProfileList() {
        HomeProfileAdapter profileAdapter = (HomeProfileAdapter) ((RecyclerAdapterWrapper) profileRecyclerView.getAdapter()).getInnerAdapter();
        HomeFeedLoader loader = profileAdapter.getFeedLoader();
        profileAdapter.setData(loader.getData());
        profileAdapter.notifyDataSetChanged();
    }

    /**
     * profileRecyclerView 没有 adapter 时创建 adapter 并开始加载
     */
    private void setupAdapter() {
        // The data handler and the scroll listener are registered before the first load starts, so
        // a load result that arrives at any point after loadData still reaches the adapter.
        String logMsg = decode(18, 45, 1529) + callerContext.detailMode + decode(45, 59, 962) + slidePlayViewPager.getSourceType();
        KsLogger.debug(decode(59, 86, 2054), logMsg);
        HomeFeedLoader loader = new HomeFeedLoader(adTemplate.mAdScene);
        loader.setTemplate(adTemplate);
        HomeProfileAdapter profileAdapter = new HomeProfileAdapter((KsFragment) callerContext.fragment.getParentFragment(), profileRecyclerView, slidePlayViewPager);
        profileAdapter.setFooterView(videoControlButton);
        profileAdapter.setTemplate(adTemplate, videoPlayer);
        profileAdapter.setData(loader.getData());
        profileAdapter.setFeedLoader(loader);
        RecyclerAdapterWrapper wrapperAdapter = new RecyclerAdapterWrapper(profileAdapter);
        loadingMoreView = getLoadingMoreView();
        if (!wrapperAdapter.hasFooterView(loadingMoreView)) {
            wrapperAdapter.addFooterView(loadingMoreView);
        }
        wrapperAdapter.bindRecyclerView(profileRecyclerView);
        profileRecyclerView.setAdapter(wrapperAdapter);
        loader.addDataHandler(profileAdapterListener);
        profileRecyclerView.addOnScrollListener(recyclerScrollListener);
        loader.loadData(true, true, 0);
    }

    /**
     * Created lazily and reused until onPageDetached clears it. Its animation loops without end.
     */
    private View getLoadingMoreView() {
        if (loadingMoreView != null) {
            return loadingMoreView;
        }
        loadingMoreView = ViewUtils.inflate(profileRecyclerView, R.layout.ksad_content_slide_home_profile_loading_more, false);
        loadingAnimView = (LottieAnimationView) loadingMoreView.findViewById(R.id.ksad_loading_lottie);
        loadingAnimView.setAnimation(R.raw.ksad_detail_loading_amin_new);
        loadingAnimView.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimView.setRepeatCount(ValueAnimator.INFINITE);
        return loadingMoreView;
    }

    /**
     * Does nothing until the footer exists; loadingAnimView is set together with loadingMoreView
     * in getLoadingMoreView.
     */
    private void showLoadingMore() {
        if (loadingMoreView == null) {
            return;
        }
        loadingAnimView.playAnimation();
        loadingAnimView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the animation view. Playback is cancelled where the footer is removed, in
     * onPageDetached or onDestroy.
     */
    private void hideLoadingMore() {
        if (loadingMoreView == null) {
            return;
        }
        loadingAnimView.setVisibility(View.GONE);
    }

    /**
     * Acts only on the settled values 1 and 0. When closed, the manager switches back to the home
     * loader. When open, the manager uses the panel's loader, the adapter position is set to this
     * template's index in the manager's items, and the pager is told about left-slip state. If the
     * loader was already active, the pager's data is refreshed instead.
     */
    private void updateViewPagerState() {
        if (slideProgress == 1) {
            if (homeDataManager.switchToLoader(homeDataManager.getHomeLoader())) {
                adTemplate.mIsLeftSlipStatus = 0;
                slidePlayViewPager.updateLeftSlipStatus(adTemplate, 0);
            }
        } else if (slideProgress == 0) {
            HomeProfileAdapter profileAdapter = (HomeProfileAdapter) ((RecyclerAdapterWrapper) profileRecyclerView.getAdapter()).getInnerAdapter();
            HomeFeedLoader mHomeFeedLoader = profileAdapter.getFeedLoader();
            // Returns before touching the pager, so its enabled state stays as it was.
            if (mHomeFeedLoader.isFirstPage()) {
                return;
            }
            if (homeDataManager.switchToLoader(mHomeFeedLoader)) {
                adTemplate.mIsLeftSlipStatus = 1;
                profileAdapter.setPosition(homeDataManager.getItems().indexOf(adTemplate));
                slidePlayViewPager.updateLeftSlipStatus(adTemplate, 1);
            } else {
                slidePlayViewPager.getAdapter().setData(homeDataManager.getItems());
            }
            // With at most one video in the author list there is nothing to page to, so the pager
            // stays disabled; otherwise both settled cases end with it enabled.
            if (mHomeFeedLoader.getData().size() <= 1) {
                slidePlayViewPager.setEnabled(false);
                return;
            }
        } else {
            return;
        }
        slidePlayViewPager.setEnabled(true);
    }

    /**
     * Skipped when the tagged author id already matches, when a request is in flight, when the
     * page is not shown, or when the template has no scene.
     */
    private void requestAuthorProfile() {
        PhotoInfo photoInfo = adTemplate.photoInfo;
        final long authorId = PhotoInfoUtils.getAuthorId(photoInfo);

        String cachedAuthorId = (String) photoCountView.getTag(authorIdTagKey);
        if (!TextUtils.isEmpty(cachedAuthorId) && cachedAuthorId.equals(String.valueOf(authorId))) {
            return;
        }

        if (isProfileRequesting || !isProfileShown) {
            return;
        }

        final SceneImpl mAdScene = adTemplate.mAdScene;
        if (mAdScene == null) {
            return;
        }

        isProfileRequesting = true;
        final SceneExtraInfo sceneInfo = new SceneExtraInfo(mAdScene);
        sceneInfo.playedDuration = mAdScene.getPageScene();

        profileRequest = new JsonRequest<ProfileRequest, ProfileResultData>() {

            @Override
            protected ProfileRequest createRequest() {
                return new ProfileRequest(sceneInfo, authorId);
            }

            @Override
            protected ProfileResultData parseData(String responseData) throws JSONException {
                return parseProfile(responseData);
            }

            private ProfileResultData parseProfile(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                ProfileResultData resultData = new ProfileResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }

        };

        // An error only clears the flag, so the next swipe start can try again. On success the
        // bind is posted to uiHandler, and the flag is cleared only after binding, which blocks a
        // second request until then.
        profileRequest.request(new RequestCallback<ProfileRequest, ProfileResultData>() {
            @Override
            public void onError(ProfileRequest request, int code, String msg) {
                isProfileRequesting = false;
            }

            @Override
            public void onSuccess(ProfileRequest request, final ProfileResultData data) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindUserProfile(data.userProfile);
                        isProfileRequesting = false;
                    }
                });
            }
        });
    }

    /**
     * Loads the round avatar with a default drawable, then tags bottomLayout with the author id so
     * that later attaches for the same author skip the load.
     */
    private void loadAuthorIcon() {
        PhotoInfo photoInfo = adTemplate.photoInfo;
        long authorId = PhotoInfoUtils.getAuthorId(photoInfo);

        String cachedAuthorId = (String) bottomLayout.getTag(authorIdTagKey);
        if (!TextUtils.isEmpty(cachedAuthorId) && cachedAuthorId.equals(String.valueOf(authorId))) {
            return;
        }

        String url = AdTemplateUtils.getAvatarUrl(adTemplate);
        KSImageLoader.loadCircleIconWithoutStroke(authorIconView, url, getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon_2));
        bottomLayout.setTag(authorIdTagKey, String.valueOf(authorId));
    }

    /**
     * Records that the user has moved the pager since this page attached; onPageAttached resets
     * the flag.
     */
    private SlidePlayTouchViewPager.OnPageTouchListener touchPageListener = new SlidePlayTouchViewPager.OnPageTouchListener() {
        @Override
        public void onTouchDown() {
        }

        @Override
        public void onTouchScroll() {
            hasPageScrolled = true;
        }
    };

    /**
     * Start and playing mark this template's row as playing, and pause marks it as not playing.
     */
    private VideoPlayListener videoPlayerListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            updateSlideStatus(true);
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            updateSlideStatus(true);
        }

        @Override
        public void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            updateSlideStatus(false);
        }
    };

    /**
     * Attach and detach decide which page's instance drives the shared panel views at a given
     * time.
     */
    private AdDetailLifecycleListener pageLifecycleListener = new AdDetailLifecycleAdapter() {
        // Private table for this listener's own decode, using the same scheme as the outer one.
        private short[] ENCODED_STRINGS = {9457, 9462, 9456, 9468, 9470, 9462, 9440, 9426, 9447, 9447, 9458, 9456, 9467, 9462,
                9463, 9436, 9469, 9411, 9458, 9460, 9462, 9408, 9462, 9471, 9462, 9456, 9447, 9462, 9463, 9395, 9470,
                9411, 9468, 9440, 9466, 9447, 9466, 9468, 9469, 7423, 7390, 7375, 7386, 7378, 7383, 7403, 7369, 7380,
                7389, 7378, 7383, 7390, 7400, 7383, 7378, 7391, 7390, 7403, 7369, 7390, 7368, 7390, 7381, 7375, 7390,
                7369, 3207, 3223, 3206, 3227, 3224, 3224, 3234, 3217, 3206, 3200, 3229, 3223, 3221, 3224, 3224, 3213,
                3232, 3227, 3236, 3227, 3207, 3229, 3200, 3229, 3227, 3226, 3284, 3222, 3217, 3223, 3227, 3225, 3217,
                3207, 3253, 3200, 3200, 3221, 3223, 3228, 3217, 3216, 3259, 3226, 3236, 3221, 3219, 3217, 3239, 3217,
                3224, 3217, 3223, 3200, 3217, 3216, 8628, 8628, 8692, 8650, 8694, 8684, 8683, 8698, 8700, 8653, 8672,
                8681, 8700, 8612, 8649, 8651, 8662, 8671, 8656, 8661, 8668, 8628, 8628, 8689, 8700, 8696, 8701, 8700,
                8683, 8671, 8694, 8694, 8685, 8700, 8683, 8664, 8701, 8696, 8681, 8685, 8700, 8683, 8612, 6101, 6101,
                6037, 6059, 6039, 6029, 6026, 6043, 6045, 6060, 6017, 6024, 6045, 6085, 6078, 6077, 6077, 6076, 6101,
                6101, 6032, 6045, 6041, 6044, 6045, 6026, 6078, 6039, 6039, 6028, 6045, 6026, 6073, 6044, 6041, 6024,
                6028, 6045, 6026, 6085, 3623, 3616, 3622, 3626, 3624, 3616, 3638, 3585, 3616, 3633, 3620, 3622, 3629,
                3616, 3617, 3594, 3627, 3605, 3620, 3618, 3616, 3606, 3616, 3625, 3616, 3622, 3633, 3616, 3617, 3685,
                3624, 3605, 3626, 3638, 3628, 3633, 3628, 3626, 3627, 6802, 6802, 6866, 6892, 6864, 6858, 6861, 6876,
                6874, 6891, 6854, 6863, 6874, 6786, 2544, 2544, 2485, 2488, 2492, 2489, 2488, 2479, 2459, 2482, 2482,
                2473, 2488, 2479, 2460, 2489, 2492, 2477, 2473, 2488, 2479, 2528, 7095, 7062, 7047, 7058, 7066, 7071,
                7075, 7041, 7068, 7061, 7066, 7071, 7062, 7072, 7071, 7066, 7063, 7062, 7075, 7041, 7062, 7040, 7062,
                7069, 7047, 7062, 7041};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
            }
            return new String(chars);
        }

        // The swipe controller holds a single callback, so the page attached last takes it over.
        @Override
        public void onPageAttached() {
            isProfileShown = true;
            loadAuthorIcon();

            if (swipeController != null) {
                swipeController.setSwipeCallback(swipeCallback);
            }

            int sourceType = slidePlayViewPager.getSourceType();
            String logPrefix = decode(0, 39, 9363);
            String logTag = decode(39, 66, 7355);
            String logMsg;
            if (sourceType == 1) {
                RecyclerAdapterWrapper adapter = (RecyclerAdapterWrapper) profileRecyclerView.getAdapter();
                HomeProfileAdapter profileAdapter;
                HomeFeedLoader homeFeedLoader;
                int adapterPosition;
                // For source type 1, a panel built by an earlier page is reused. This page's
                // template is written into the manager at the adapter's position, the adapter and
                // loader are pointed at it, and the handler and listener that the previous detach
                // removed are added again.
                if (adapter != null) {
                    profileAdapter = (HomeProfileAdapter) adapter.getInnerAdapter();
                    homeFeedLoader = profileAdapter.getFeedLoader();
                    adapterPosition = profileAdapter.getPosition();
                    homeDataManager.updateItem(adapterPosition, adTemplate);

                    profileAdapter.setFooterView(videoControlButton);
                    profileAdapter.setTemplate(adTemplate, videoPlayer);

                    homeFeedLoader.setTemplate(adTemplate);
                    KsLogger.debug(logTag, decode(66, 122, 3316));

                    // Pending scrolls are replaced by a single smooth scroll that centres the new
                    // page's row.
                    profileRecyclerView.removeCallbacks(smoothScrollRunnable);
                    profileRecyclerView.removeCallbacks(instantScrollRunnable);
                    profileRecyclerView.post(smoothScrollRunnable);
                    homeFeedLoader.addDataHandler(profileAdapterListener);
                    profileRecyclerView.addOnScrollListener(recyclerScrollListener);
                }
                logMsg = logPrefix + callerContext.detailMode + decode(122, 165, 8601) + adapter;
            } else {
                logMsg = logPrefix + callerContext.detailMode + decode(165, 205, 6136) + profileRecyclerView.getAdapter();
            }
            KsLogger.debug(logTag, logMsg);
            hasPageScrolled = false;
            slidePlayViewPager.addOnPageTouchListener(touchPageListener);
        }

        @Override
        public void onPageDetached() {
            isProfileShown = false;

            // The callback is cleared only while it is still this instance's, so a page that has
            // already attached keeps its own.
            if (swipeController.getSwipeCallback() == swipeCallback) {
                swipeController.setSwipeCallback(null);
            }
            profileRecyclerView.removeCallbacks(smoothScrollRunnable);

            RecyclerAdapterWrapper adapter = (RecyclerAdapterWrapper) profileRecyclerView.getAdapter();

            if (adapter != null) {
                HomeProfileAdapter profileAdapter = (HomeProfileAdapter) adapter.getInnerAdapter();
                HomeFeedLoader mHomeFeedLoader = profileAdapter.getFeedLoader();
                // For source type 0, the panel is fully torn down: footer, loader, adapter and
                // handler posts. The next swipe then rebuilds it through setupAdapter. For other
                // types the adapter stays set for the next attached page, and only the data
                // handler and scroll listener are detached.
                if (slidePlayViewPager.getSourceType() == 0) {
                    if (loadingMoreView != null) {
                        adapter.removeFooterView(loadingMoreView);
                        loadingAnimView.cancelAnimation();
                        loadingMoreView = null;
                    }
                    mHomeFeedLoader.removeDataHandler(profileAdapterListener);
                    mHomeFeedLoader.release();
                    profileAdapter.release();
                    profileRecyclerView.removeOnScrollListener(recyclerScrollListener);
                    profileRecyclerView.setAdapter(null);
                    uiHandler.removeCallbacksAndMessages(null);
                    isProfileRequesting = false;
                } else {
                    mHomeFeedLoader.removeDataHandler(profileAdapterListener);
                    mHomeFeedLoader.release();
                    profileRecyclerView.removeOnScrollListener(recyclerScrollListener);
                }
            }
            String logMsg = decode(205, 244, 3653) + callerContext.detailMode + decode(244, 258, 6847) + slidePlayViewPager.getSourceType()
                    + decode(258, 280, 2525) + profileRecyclerView.getAdapter();
            KsLogger.debug(decode(280, 307, 7155), logMsg);
            slidePlayViewPager.removeOnPageTouchListener(touchPageListener);
        }
    };

    /**
     * Every method returns early when this page is not shown, except getSwipeProgress; accepted
     * events are then forwarded to swipeListeners.
     */
    private final SwipeCallback swipeCallback = new SwipeCallback() {
        // Private table for this callback's own decode, using the same scheme as the outer one.
        private short[] ENCODED_STRINGS = {1128, 1133, 1145, 1148, 1129, 1144, 1115, 1144, 1144, 1145, 1085, 1138, 1139, 1102,
                1130, 1140, 1133, 1144, 1115, 1140, 1139, 1140, 1134, 1141, 1085, 1136, 1101, 1138, 1134, 1140, 1129,
                1140, 1138, 1139, 6028, 6028, 6092, 6130, 6094, 6100, 6099, 6082, 6084, 6133, 6104, 6097, 6084, 6044,
                4190, 4223, 4206, 4219, 4211, 4214, 4170, 4200, 4213, 4220, 4211, 4214, 4223, 4169, 4214, 4211, 4222,
                4223, 4170, 4200, 4223, 4201, 4223, 4212, 4206, 4223, 4200};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onSwipeProgress(float progress) {
            if (!isProfileShown) {
                return;
            }
            RecyclerView recyclerView = profileRecyclerView;
            if (recyclerView.getAdapter() == null) {
                // The panel's adapter and loader are built on the first progress event, which is
                // also when the first load starts.
                setupAdapter();
            }

            slideProgress = progress;

            applySwipeOffset(progress);
            // The bottom area is hidden only when the panel is fully closed.
            bottomLayout.setVisibility(progress == 1 ? View.GONE : View.VISIBLE);
            for (SwipeCallback listener : swipeListeners) {
                listener.onSwipeProgress(progress);
            }
        }

        // Maps drag distance to progress based on where the panel stood when the gesture began.
        // From open (translation 0), a negative distance stays at 0 and a positive one closes by
        // distance/width. From any other translation, a positive distance stays at 1 and a
        // negative one opens. With width 300 from closed, -150 gives 0.5 and -450 is clamped to 0.
        @Override
        public float getSwipeProgress(float distanceX) {
            if (savedTranslationX == null) {
                savedTranslationX = profileLayout.getTranslationX();
            }

            if (savedTranslationX == 0) {
                return distanceX < 0 ? 0 : Math.min(1, Math.abs(distanceX) * 1.f / profileWidth);
            } else {
                return distanceX > 0 ? 1 : Math.max(0, 1 - (Math.abs(distanceX) * 1.f / profileWidth));
            }
        }

        @Override
        public void onSwipeRelease(float progress) {
            if (!isProfileShown) {
                return;
            }
            for (SwipeCallback listener : swipeListeners) {
                listener.onSwipeRelease(progress);
            }
        }

        // The author profile is fetched as the panel starts to open. The pager is disabled for the
        // gesture, and updateViewPagerState or onDestroy turns it back on.
        @Override
        public void onSwipeStart(float progress) {
            if (!isProfileShown) {
                return;
            }

            requestAuthorProfile();
            ContextUtils.onSlideStart(getContext());
            slidePlayViewPager.setEnabled(false);
            for (SwipeCallback listener : swipeListeners) {
                listener.onSwipeStart(progress);
            }
        }

        // savedTranslationX is cleared so the next gesture reads the panel position again.
        // slideProgress is stored before updateViewPagerState, which reads it.
        @Override
        public void onSwipeFinish(float progress) {
            if (!isProfileShown) {
                return;
            }

            savedTranslationX = null;
            slideProgress = progress;
            String logMsg = decode(0, 34, 1053) + callerContext.detailMode + decode(34, 48, 6049) + slidePlayViewPager.getSourceType();
            KsLogger.debug(decode(48, 75, 4122), logMsg);
            updateViewPagerState();
            for (SwipeCallback listener : swipeListeners) {
                listener.onSwipeFinish(progress);
            }
            // 进入个人主页
            if (progress == 0) {
                ReportHelper.reportProfileEnter(adTemplate);
            }
            bottomLayout.setVisibility(progress == 1 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Handles load results for the panel's feed loader; it is registered in setupAdapter and on
     * attach, and removed on detach and in onDestroy.
     */
    private DataHandler profileAdapterListener = new HomeDataListener() {
        // Private table for this handler's own decode, using the same scheme as the outer one.
        private short[] ENCODED_STRINGS = {6129, 6132, 6112, 6117, 6128, 6113, 6082, 6113, 6113, 6112, 6052, 6123, 6122, 6082,
                6125, 6122, 6125, 6135, 6124, 6088, 6123, 6117, 6112, 6125, 6122, 6115, 6052, 6121, 6100, 6123, 6135,
                6125, 6128, 6125, 6123, 6122, 3563, 3563, 3499, 3477, 3497, 3507, 3508, 3493, 3491, 3474, 3519, 3510,
                3491, 3579, 8438, 8407, 8390, 8403, 8411, 8414, 8418, 8384, 8413, 8404, 8411, 8414, 8407, 8417, 8414,
                8411, 8406, 8407, 8418, 8384, 8407, 8385, 8407, 8412, 8390, 8407, 8384};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
            }
            return new String(chars);
        }

        // Always hides the footer. A toast is shown only if the user has scrolled the pager since
        // attach or the loader is on its first page. Network errors, parse errors (only when the
        // config enables retry toasts) and all other codes each get their own toast.
        @Override
        public void onError(int errorCode, String msg) {
            hideLoadingMore();
            RecyclerAdapterWrapper loadMoreAdapter = (RecyclerAdapterWrapper) profileRecyclerView.getAdapter();
            HomeProfileAdapter hmProfileAdapter = (HomeProfileAdapter) loadMoreAdapter.getInnerAdapter();
            HomeFeedLoader mHomeFeedLoader = hmProfileAdapter.getFeedLoader();
            if (hasPageScrolled || mHomeFeedLoader.isFirstPage()) {
                if (ErrorCode.NETWORK_ERROR.code == errorCode) {
                    ToastUtils.showNetworkErrorToast(getContext());
                } else if (ErrorCode.PARSE_ERROR.code == errorCode) {
                    if (SdkConfigManager.isRetryToastEnabled()) {
                        ToastUtils.showRetryErrorToast(getContext());
                    }
                } else {
                    ToastUtils.showErrorToast(getContext());
                }
            }
        }

        // A non-append result replaces the list and posts an instant jump to the current row,
        // dropping any pending smooth scroll. An append only refreshes the list and leaves the
        // scroll position alone.
        @Override
        public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
            String logMsg = decode(0, 36, 6020) + callerContext.detailMode + decode(36, 50, 3526) + slidePlayViewPager.getSourceType();
            KsLogger.debug(decode(50, 77, 8370), logMsg);
            if (!append) {
                refreshProfileList();
                updateViewPagerState();
                profileRecyclerView.removeCallbacks(smoothScrollRunnable);
                profileRecyclerView.removeCallbacks(instantScrollRunnable);
                profileRecyclerView.post(instantScrollRunnable);
            } else {
                refreshProfileList();
                updateViewPagerState();
            }

            hideLoadingMore();
        }

        // Shows the footer's loading animation for every load the loader starts.
        @Override
        public void onLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex) {
            showLoadingMore();
        }
    };

    /**
     * Both runnables are posted on the list, so they run after its pending layout. Each caller
     * removes both before posting, which leaves at most one scroll queued.
     */
    private Runnable smoothScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToCurrentProfile(true);
        }
    };

    private Runnable instantScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToCurrentProfile(false);
        }
    };

    /**
     * Checks for more data when a drag begins and whenever the list moves by a positive offset.
     * Movement in the negative direction does not trigger a load.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                checkLoadMore(recyclerView);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx > 0 || dy > 0) {
                checkLoadMore(recyclerView);
            }
        }
    };

    /**
     * The flag is cleared only when a request object exists; without one there is nothing in
     * flight to cancel.
     */
    private void cancelProfileRequest() {
        if (profileRequest != null) {
            profileRequest.cancel();
            isProfileRequesting = false;
        }
    }

    /**
     * Does nothing if the template has no scene. Otherwise the click is reported before the
     * profile page is launched with the author and photo taken from the template.
     */
    private void openProfilePage() {
        PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
        final SceneImpl mAdScene = adTemplate.mAdScene;
        if (mAdScene == null) {
            return;
        }
        reportProfileClick();
        ProfileHomeParam profileParam = new ProfileHomeParam();
        profileParam.mEntryScene = mAdScene.entryScene;
        profileParam.mAuthorId = PhotoInfoUtils.getAuthorId(photoInfo);
        profileParam.mAuthorIcon = PhotoInfoUtils.getAuthorIcon(photoInfo);
        profileParam.mAuthorName = PhotoInfoUtils.getAuthorName(photoInfo);
        profileParam.mCurrentPhotoId = PhotoInfoUtils.getPhotoId(photoInfo);
        ProfileHomeLauncher.launch(getContext(), profileParam);
    }

    /**
     * Created during construction, so it uses that thread's looper. onDestroy and the
     * source-type-0 detach drop all of its pending posts, including a profile bind that has not
     * run yet.
     */
    private Handler uiHandler = new Handler();

    /**
     * Sends fixed action codes for this template to ReportHelper.
     */
    private void reportProfileClick() {
        ReportHelper.reportAction(adTemplate, 5, 3);
    }

}
