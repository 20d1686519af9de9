/*
 * Shows a "trend" entry on a detail page and opens the trends screen when it is tapped. onCreate
 * reads the style mode from config and looks up the views. onBind then decides with checkShowTrend
 * whether the entry is shown, fills in its name and icon, lays it out by mode, and wires clicks to
 * openTrends. The show event is reported at most once per page attach: the visibility listener
 * sets the reported flag and the lifecycle listener clears it on detach. onUnbind cancels the
 * arrow animation and removes both listeners added in onBind.
 */
package com.kwad.sdk.contentalliance.trends.hotenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.trends.TrendsLauncher;
import com.kwad.sdk.contentalliance.trends.TrendsParams;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.core.visibility.ItemChangeListener;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TrendEnterPresenter extends DetailPresenter {
   private static short[] encodedStrings = {2489, 2489, 2471, 2542, 2548, 2516, 2543, 2536, 2544, 2515, 2549, 2530, 2537, 2531,
           2498, 2537, 2547, 2530, 2549, 2513, 2542, 2530, 2544, 2479, 2478, 2471, 2548, 2543, 2536, 2544, 2515, 2549,
           2530, 2537, 2531, 2498, 2537, 2547, 2530, 2549, 2490, 513, 569, 574, 549, 574, 517, 547, 564, 575, 565, 532,
           575, 549, 564, 547, 513, 547, 564, 546, 564, 575, 549, 564, 547};
   private Animation arrowAnimation;
   private ImageView arrowView;
   private ViewGroup bottomContainer;
   private AdTemplate adTemplate;
   private TextView trendName;
   private TextView watchCount;
   private ImageView enterLabel;
   private ViewGroup enterContainer;
   private int mode;
   private View divider;
   private View dividerV2;
   private ViewStub extraButtonStub;
   private View extraButton;
   private View extraButtonContainer;
   private TextView extraButtonText;
   private ImageView extraButtonArrow;
   /**
    * Set by the first page-visible callback and cleared on detach, so each attach produces at most
    * one show report.
    */
   private AtomicBoolean reported = new AtomicBoolean(false);
   private PlayProgressListener visibleListener = new ItemChangeListener() {
      @Override
      public void onPageVisible() {
         // getAndSet checks and marks in one step; visibility is rechecked so a hidden entry is
         // never reported as shown, though it still sets the flag.
         if (!TrendEnterPresenter.this.reported.getAndSet(true)) {
            TrendInfo trendInfo = PhotoInfoUtils.getTrendInfo(AdTemplateUtils.getPhotoInfo(TrendEnterPresenter.this.callerContext.adTemplate));
            if (TrendEnterPresenter.this.checkShowTrend(trendInfo)) {
               // Uses the field set in onBind, so this relies on onBind having run before the page
               // becomes visible.
               ReportHelper.reportTrendEnterShow(TrendEnterPresenter.this.adTemplate);
            }
         }

      }
   };
   private AdDetailLifecycleListener resetListener = new AdDetailLifecycleAdapter() {
      @Override
      public void onPageDetached() {
         // Clearing the flag lets the next attach report the show event again.
         TrendEnterPresenter.this.reported.set(false);
      }
   };

   // XOR-decodes the entries of encodedStrings in [start, end) with the given key.
   private static String decodeString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedStrings[start + index] ^ key);
      }
      return new String(chars);
   }

   private void updateWatchCount(long count) {
      int formatRes = R.string.ksad_photo_hot_enter_watch_count_format;
      // Style 2 formats the count with its own string; all other modes use the default format.
      if (this.mode == 2) {
         formatRes = R.string.ksad_photo_hot_enter_watch_extra_button_format_v2;
      }

      String text = String.format(this.getContext().getString(formatRes), StringUtils.formatCount(count));
      this.watchCount.setText(text);
   }

   private void updateTrendName(String name) {
      this.trendName.setText(name);
   }

   private void openTrends(boolean fromExtraButton, TrendInfo trendInfo) {
      if (this.getContext() != null) {
         // Click type 2 marks the extra button and 1 marks the entry container.
         ReportHelper.reportTrendEnterClick(this.callerContext.adTemplate, fromExtraButton ? 2 : 1);
         TrendsParams params = new TrendsParams();
         // The entry scene is copied only when both the template and its scene exist; otherwise
         // the params keep their default.
         if (this.callerContext.adTemplate != null && this.callerContext.adTemplate.mAdScene != null) {
            params.mEntryScene = this.callerContext.adTemplate.mAdScene.entryScene;
         }

         params.trendInfo = trendInfo;
         TrendsLauncher.launch(this.getContext(), params);
      }

   }

   private boolean checkShowTrend(TrendInfo trendInfo) {
      // A tube photo hides the entry unless the template is a tube episode list.
      boolean inTube = PhotoInfoUtils.isTubeAvailable(AdTemplateUtils.getPhotoInfo(this.callerContext.adTemplate)) && !this.callerContext.adTemplate.mIsTubeEpisodeList;
      boolean offline;
      // An offline time of 0 or less means none is set; a positive time already in the past, such
      // as 1000 ms against the current clock, marks the trend offline.
      if (trendInfo != null && trendInfo.offlineTime > 0L && trendInfo.offlineTime < System.currentTimeMillis()) {
         offline = true;
      } else {
         offline = false;
      }

      boolean show;
      // All conditions must hold: trend info present with a non-empty name, not an aggregate
      // scene, not in a tube, and not offline. A null trendInfo is therefore safe here and yields
      // false.
      if (trendInfo != null && !TextUtils.isEmpty(trendInfo.name) && !AdTemplateUtils.isAggregateScene(this.callerContext.adTemplate) && !inTube && !offline) {
         show = true;
      } else {
         show = false;
      }

      String message = decodeString(0, 41, 2439) + show;
      KsLogger.debug(decodeString(41, 65, 593), message);
      return show;
   }

   private void updateExtraButtonText(long count) {
      // The text view exists only after ensureExtraButton has inflated the stub, so it is null in
      // the default style.
      if (this.extraButtonText != null) {
         String text = String.format(this.getContext().getString(R.string.ksad_photo_hot_enter_watch_extra_button_format), StringUtils.formatCount(count));
         this.extraButtonText.setText(text);
      }
   }

   private void startArrowAnimation(View view) {
      if (view != null) {
         // Mode 0 moves the arrow between -5 and 5 px; other modes use the shorter -2 to 4 px
         // range.
         if (this.mode == 0) {
            this.arrowAnimation = new TranslateAnimation(-5.0F, 5.0F, 0.0F, 0.0F);
         } else {
            this.arrowAnimation = new TranslateAnimation(-2.0F, 4.0F, 0.0F, 0.0F);
         }

         this.arrowAnimation.setDuration(250L);
         view.setAnimation(this.arrowAnimation);
         // REVERSE with a huge repeat count makes a back-and-forth motion that continues until
         // onUnbind cancels it. Only the most recently created animation is kept and cancelled.
         this.arrowAnimation.setRepeatCount(Integer.MAX_VALUE);
         this.arrowAnimation.setRepeatMode(Animation.REVERSE);
         this.arrowAnimation.startNow();
      }

   }

   private void bindStyleByMode(TrendInfo trendInfo) {
      // The mode comes from config in onCreate: 1 is the extra button, 2 is v2, and any other
      // value uses the default style.
      switch(this.mode) {
      case 1:
         this.bindExtraButtonStyle(trendInfo);
         break;
      case 2:
         this.bindStyleV2(trendInfo);
         break;
      default:
         this.bindDefaultStyle(trendInfo);
      }
   }

   private void bindExtraButtonStyle(final TrendInfo trendInfo) {
      // The cast assumes the container's parent gives it margin layout params.
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.bottomContainer.getLayoutParams();
      layoutParams.rightMargin = ViewUtils.dip2px(this.getContext(), 0.0F);
      // This style spans the full width with
      // no right margin.
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewUtils.getDimensionPixelSize(this.getContext(), R.dimen.ksad_content_trend_bottom_layout_height);
      this.bottomContainer.setLayoutParams(layoutParams);
      this.divider.setVisibility(View.GONE);
      this.dividerV2.setVisibility(View.GONE);
      // The count moves onto the extra button, so the watch count and the default arrow are
      // hidden.
      this.watchCount.setVisibility(View.GONE);
      this.arrowView.setVisibility(View.GONE);
      this.ensureExtraButton();
      // If the stub was not found, extraButton stays null and the button setup is skipped, leaving
      // only the name and icon.
      if (this.extraButton != null) {
         if (this.extraButtonContainer != null) {
            this.extraButtonContainer.setVisibility(View.VISIBLE);
         }

         this.extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               TrendEnterPresenter.this.openTrends(true, trendInfo);
            }
         });
         this.extraButton.setVisibility(View.VISIBLE);
         this.updateExtraButtonText(trendInfo.viewCount);
         this.startArrowAnimation(this.extraButtonArrow);
      }

   }

   private void bindStyleV2(final TrendInfo trendInfo) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.bottomContainer.getLayoutParams();
      layoutParams.rightMargin = ViewUtils.dip2px(this.getContext(), 57.0F);
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewUtils.getDimensionPixelSize(this.getContext(), R.dimen.ksad_content_trend_bottom_layout_height);
      this.bottomContainer.setLayoutParams(layoutParams);
      // Style 2 keeps the watch count, formatted with its own string, next to the v2 divider, and
      // adds the extra button without count text.
      this.updateWatchCount(trendInfo.viewCount);
      this.divider.setVisibility(View.GONE);
      this.dividerV2.setVisibility(View.VISIBLE);
      this.watchCount.setVisibility(View.VISIBLE);
      this.arrowView.setVisibility(View.GONE);
      this.ensureExtraButton();
      if (this.extraButton != null) {
         if (this.extraButtonContainer != null) {
            this.extraButtonContainer.setVisibility(View.VISIBLE);
         }

         this.extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               TrendEnterPresenter.this.openTrends(true, trendInfo);
            }
         });
         this.extraButton.setVisibility(View.VISIBLE);
         this.startArrowAnimation(this.extraButtonArrow);
      }

   }

   private void ensureExtraButton() {
      // An inflated ViewStub leaves its parent, so the parent check together with the null check
      // keeps later binds from inflating again. The inner views are found only after inflation
      // because they do not exist before it.
      if (this.extraButtonStub != null && this.extraButtonStub.getParent() != null && this.extraButton == null) {
         this.extraButton = this.extraButtonStub.inflate();
         this.extraButtonContainer = this.findViewById(R.id.ksad_photo_hot_extra_button);
         this.extraButtonText = (TextView)this.findViewById(R.id.ksad_photo_hot_extra_button_text);
         this.extraButtonArrow = (ImageView)this.findViewById(R.id.ksad_photo_hot_extra_button_arrow);
      }

   }

   private void bindDefaultStyle(TrendInfo trendInfo) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.bottomContainer.getLayoutParams();
      // The default style keeps a 43dp right margin and animates the inline arrow instead of using
      // an extra button.
      layoutParams.rightMargin = ViewUtils.dip2px(this.getContext(), 43.0F);
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewUtils.getDimensionPixelSize(this.getContext(), R.dimen.ksad_content_trend_bottom_layout_height);
      this.bottomContainer.setLayoutParams(layoutParams);
      this.divider.setVisibility(View.VISIBLE);
      this.dividerV2.setVisibility(View.GONE);
      this.watchCount.setVisibility(View.VISIBLE);
      this.arrowView.setVisibility(View.VISIBLE);
      this.updateWatchCount(trendInfo.viewCount);
      this.startArrowAnimation(this.arrowView);
   }

   @Override
   protected void onBind() {
      super.onBind();
      this.adTemplate = this.callerContext.adTemplate;
      // trendInfo may be null; checkShowTrend rejects that before any field is read.
      final TrendInfo trendInfo = PhotoInfoUtils.getTrendInfo(AdTemplateUtils.getPhotoInfo(this.callerContext.adTemplate));
      if (this.checkShowTrend(trendInfo)) {
         this.updateTrendName(trendInfo.name);
         // Without an icon URL, the bundled hot icon is shown.
         if (!TextUtils.isEmpty(trendInfo.iconUrl)) {
            KSImageLoader.loadImage(this.enterLabel, trendInfo.iconUrl, null);
         } else {
            this.enterLabel.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.ksad_trend_hot_icon));
         }

         this.bindStyleByMode(trendInfo);
         this.enterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               TrendEnterPresenter.this.openTrends(false, trendInfo);
            }
         });
         this.enterContainer.setVisibility(View.VISIBLE);
      } else {
         // The listeners below are registered whether or not the entry is shown; the visibility
         // callback rechecks before reporting.
         this.enterContainer.setVisibility(View.GONE);
      }

      // Added on every bind and removed in onUnbind, so binds and unbinds must alternate to avoid
      // duplicate listeners.
      this.callerContext.lifecycleListeners.add(this.resetListener);
      if (this.callerContext.visibilityHelper != null) {
         this.callerContext.visibilityHelper.addListener(this.visibleListener);
      }

   }

   @Override
   protected void onCreate() {
      super.onCreate();
      // The mode is read once here and decides both which stub is looked up below and the style
      // used in every later bind.
      this.mode = SdkConfigManager.getTrendEnterStyle();
      this.enterContainer = (ViewGroup)this.findViewById(R.id.ksad_photo_hot_enter_container);
      this.arrowView = (ImageView)this.findViewById(R.id.ksad_trend_enter_arrow);
      this.trendName = (TextView)this.findViewById(R.id.ksad_photo_hot_enter_trend_name);
      this.watchCount = (TextView)this.findViewById(R.id.ksad_photo_hot_enter_watch_count);
      this.bottomContainer = (ViewGroup)this.findViewById(R.id.ksad_photo_hot_bottom_enter);
      this.divider = this.findViewById(R.id.ksad_photo_hot_divider);
      this.dividerV2 = this.findViewById(R.id.ksad_photo_hot_divider_v2);
      int style = this.mode;
      int stubId;
      // Only modes 1 and 2 have an extra-button stub; the default mode leaves extraButtonStub
      // null.
      switch(style) {
      case 1:
         stubId = R.id.ksad_trend_enter_extra_button_vs;
         this.extraButtonStub = (ViewStub)this.findViewById(stubId);
         break;
      case 2:
         stubId = R.id.ksad_trend_enter_extra_button_vs_v2;
         this.extraButtonStub = (ViewStub)this.findViewById(stubId);
         break;
      default:
         break;
      }

      this.enterLabel = (ImageView)this.findViewById(R.id.ksad_photo_hot_enter_label);
   }

   @Override
   protected void onUnbind() {
      super.onUnbind();
      if (this.arrowAnimation != null) {
         // Stops the endlessly repeating arrow animation started during bind.
         this.arrowAnimation.cancel();
      }

      if (this.callerContext.visibilityHelper != null) {
         this.callerContext.visibilityHelper.removeListener(this.visibleListener);
      }

      this.callerContext.lifecycleListeners.remove(this.resetListener);
   }
}
