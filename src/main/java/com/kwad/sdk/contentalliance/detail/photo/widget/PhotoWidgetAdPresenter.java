/*
 * Shows a download ad widget, at the top or bottom of a photo detail page, for the photo in the
 * bound content template. onBind checks that the content asks for a widget at this presenter's
 * position, then requestWidgetAd gets an ad template for the photo from PhotoAdTemplateCache or
 * AdTemplateByPhotoLoader. bindAdTemplate installs a download helper whose callbacks drive the
 * tip, icon and progress views, loads the icon, and only then makes the widget visible.
 * pageListener tracks page visibility so a pv is reported when the widget is both visible and on
 * screen, and a click goes through AdDownloadHelper.handleAdClick. initViews must run before any
 * bind, since every callback touches the views it looks up.
 */
package com.kwad.sdk.contentalliance.detail.photo.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.AdDownloadListener;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.request.AdTemplateByPhotoLoader;
import com.kwad.sdk.core.deviceinfo.DurationInfo;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.WidgetAdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.PhotoAdTemplateCache;
import com.kwad.sdk.utils.ViewUtils;

import org.json.JSONObject;

public class PhotoWidgetAdPresenter extends PhotoWidgetBasePresenter<View> {
  /**
   * Fallback label characters. Each decodeString call reads its own slice with its own key, so
   * slices and keys must stay paired if the array changes.
   */
  private static short[] STRING_DATA = {28180, 28190, 24312, -24690, 11380, -4862, 25150, 25135, 25135, -8636, 3336,
      -31348, -31331, -31331, 23460, -25902, 23426, 5505, 5505, 5505, 5346, 5367, -12006, 4204, -24752,
      -24767, -24767, 1548, 15199, 25630, 25615, 25615, 25665, 16064, -74, 16102, 28901, 28901, 28901};

  /**
   * Position 1 selects the top layout; any other value selects the bottom one.
   */
  private final int layoutId;
  /**
   * Compared in onBind with the content's requested widget position; a mismatch hides the widget.
   */
  private final int position;
  /**
   * Replaced in bindAdTemplate. The download callbacks read its labels and type each time they
   * fire, so they follow the latest binding.
   */
  private WidgetAdInfo widgetAdInfo = new WidgetAdInfo();
  /**
   * Content template currently bound; null means no widget is wanted, and the async callbacks
   * return early.
   */
  private AdTemplate adTemplate;
  /**
   * Ad template fetched for the current photo; reporting and onClick do nothing while it is null.
   */
  private AdTemplate photoAdTemplate;
  /**
   * Makes repeated requestWidgetAd calls return early while a load is under way; onBind clears it
   * when the content template changes.
   */
  private boolean requesting = false;
  private TextView tipsView;
  private ImageView iconView;
  private ImageView downloadBgView;
  private TextView downloadTextView;

  /**
   * Gates pv reporting, so a widget that becomes visible while the page is hidden is reported
   * later from notifyPageShow.
   */
  private boolean isPageVisible;
  private AdDownloadHelper downloadHelper;

  public PhotoWidgetAdPresenter(int position) {
    this.position = position;
    this.layoutId = (position == 1) ? R.layout.ksad_content_photo_widget_ad_top :
        R.layout.ksad_content_photo_widget_ad_bottom;
  }

  // Decodes a text stored XOR-encoded in STRING_DATA between start and end.
  private static String decodeString(int start, int end, int key) {
    // The range is half-open: (22, 27) yields five characters, and the cast to char keeps the low
    // 16 bits of each XOR.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (STRING_DATA[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Reads the widget settings from the first ad info, installs the download callbacks, then shows
   * the root view once an icon is in place, either at once or after Glide finishes.
   */
  private void bindAdTemplate(AdTemplate adTemplate) {
    widgetAdInfo = AdTemplateUtils.getFirstAdInfo(adTemplate).adStyleInfo.playDetailInfo.widgetAdInfo;

    // Each state swaps between the icon and the progress background and text, and sets the tip
    // from the ad's label or, when that label is empty, from a decoded default.
    downloadHelper = new AdDownloadHelper(adTemplate, null, new AdDownloadListener() {
      @Override
      public void onIdle() {
        if (TextUtils.isEmpty(widgetAdInfo.downloadStartLabel)) {
          tipsView.setText(decodeString(22, 27, -24815));
        } else {
          tipsView.setText(widgetAdInfo.downloadStartLabel);
        }
        iconView.setVisibility(View.VISIBLE);
        downloadBgView.setVisibility(View.GONE);
        downloadTextView.setVisibility(View.GONE);
      }

      @Override
      public void onProgressUpdate(int progress) {
        // While downloading, the icon is hidden and the type-specific progress background is shown
        // with the percentage text.
        iconView.setVisibility(View.GONE);
        downloadBgView.setVisibility(View.VISIBLE);
        downloadTextView.setVisibility(View.VISIBLE);
        downloadBgView.setImageResource(widgetAdInfo.type == 1 ?
            R.drawable.ksad_widget_ad_ongoing_1 : R.drawable.ksad_widget_ad_ongoing_2);
        // The progress number is followed by a one-character decoded suffix.
        downloadTextView.setText(progress + decodeString(32, 33, 25700));
        if (TextUtils.isEmpty(widgetAdInfo.downloadOngoingLabel)) {
          tipsView.setText(decodeString(33, 39, 28875));
        } else {
          tipsView.setText(widgetAdInfo.downloadOngoingLabel);
        }
      }

      @Override
      public void onDownloadFinished() {
        iconView.setVisibility(View.VISIBLE);
        downloadBgView.setVisibility(View.GONE);
        downloadTextView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(widgetAdInfo.installAppLabel)) {
          tipsView.setText(decodeString(9, 14, -31283));
        } else {
          tipsView.setText(widgetAdInfo.installAppLabel);
        }
      }

      @Override
      public void onDownloadFailed() {
        iconView.setVisibility(View.VISIBLE);
        downloadBgView.setVisibility(View.GONE);
        downloadTextView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(widgetAdInfo.downloadStartLabel)) {
          tipsView.setText(decodeString(4, 9, 25215));
        } else {
          tipsView.setText(widgetAdInfo.downloadStartLabel);
        }
      }

      @Override
      public void onInstalled() {
        tipsView.setText(widgetAdInfo.openAppLabel);
        iconView.setVisibility(View.VISIBLE);
        downloadBgView.setVisibility(View.GONE);
        downloadTextView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(widgetAdInfo.openAppLabel)) {
          tipsView.setText(decodeString(27, 32, 25695));
        } else {
          tipsView.setText(widgetAdInfo.openAppLabel);
        }
      }

      @Override
      public void onPaused(int progress) {
        // Paused shows the resume background without progress text; the icon's visibility is left
        // as it was.
        super.onPaused(progress);
        downloadBgView.setVisibility(View.VISIBLE);
        downloadBgView.setImageResource(widgetAdInfo.type == 1 ?
            R.drawable.ksad_widget_ad_resume_1 : R.drawable.ksad_widget_ad_resume_2);
        downloadTextView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(widgetAdInfo.downloadResumeLabel)) {
          tipsView.setText(decodeString(0, 4, 4339));
        } else {
          tipsView.setText(widgetAdInfo.downloadResumeLabel);
        }
      }

      @Override
      public void onDownloadStarted() {
        if (TextUtils.isEmpty(widgetAdInfo.downloadOngoingLabel)) {
          tipsView.setText(decodeString(14, 20, 5551));
        } else {
          tipsView.setText(widgetAdInfo.downloadOngoingLabel);
        }
        iconView.setVisibility(View.GONE);
        downloadBgView.setVisibility(View.VISIBLE);
        downloadBgView.setImageResource(widgetAdInfo.type == 1 ?
            R.drawable.ksad_widget_ad_ongoing_1 : R.drawable.ksad_widget_ad_ongoing_2);
        downloadTextView.setVisibility(View.VISIBLE);
        // This short text stays in the progress view until the first onProgressUpdate replaces it.
        downloadTextView.setText(decodeString(20, 22, 5330));
      }
    });

    // With no icon URL a local drawable is used: type 1 picks the _1 variant, any other type picks
    // _2. The widget is shown synchronously.
    if (TextUtils.isEmpty(widgetAdInfo.widgetAdIcon)) {
      int resId = widgetAdInfo.type == 1 ?
          R.drawable.ksad_widget_ad_ongoing_1 : R.drawable.ksad_widget_ad_ongoing_2;
      iconView.setImageResource(resId);
      rootView.setVisibility(View.VISIBLE);
      if (isPageVisible) {
        reportWidgetShow();
      }
    } else {
      int resId = widgetAdInfo.type == 1 ?
          R.drawable.ksad_widget_ad_ongoing_1 : R.drawable.ksad_widget_ad_ongoing_2;
      // The same drawable serves as the error image. The signature keys Glide's cache by URL and
      // template.
      Glide.with(iconView.getContext())
          .load(widgetAdInfo.widgetAdIcon)
          .error(iconView.getResources().getDrawable(resId))
          .signature(new AdImageKey(widgetAdInfo.widgetAdIcon, adTemplate))
          .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
              // Visibility and reporting are queued on rootView, so they run after the load
              // callback returns.
              rootView.post(new Runnable() {
                @Override
                public void run() {
                  rootView.setVisibility(View.VISIBLE);
                  if (isPageVisible) {
                    reportWidgetShow();
                  }
                }
              });
              // Returning false lets Glide still put the drawable into iconView.
              return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
              // A failed load still shows the widget, with the error drawable in place.
              rootView.post(new Runnable() {
                @Override
                public void run() {
                  rootView.setVisibility(View.VISIBLE);
                  if (isPageVisible) {
                    reportWidgetShow();
                  }
                }
              });
              return false;
            }
          }).into(iconView);
    }
  }

  /**
   * Tries the per-photo cache first and falls back to a network load. Async results are matched
   * against the photo still bound, so a photo that changed mid-request drops the stale answer.
   */
  private void requestWidgetAd() {
    if (requesting) {
      return;
    }
    if (adTemplate == null) {
      return;
    }
    PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
    requesting = true;
    SceneImpl sceneImpl = adTemplate.mAdScene;
    SceneExtraInfo sceneExtraInfo = new SceneExtraInfo(sceneImpl);
    if (sceneImpl != null) {
      int sceneType = this.adTemplate.mAdScene.getPageScene();
      sceneExtraInfo.playedDuration = sceneType;
    }
    sceneExtraInfo.stayDuration = 104;
    final long photoId = PhotoInfoUtils.getPhotoId(photoInfo);
    DurationInfo durationInfo = new DurationInfo();
    durationInfo.startTime = photoId;
    durationInfo.endTime = PhotoInfoUtils.getDuration(photoInfo);
    AdTemplate curAdTemplate = PhotoAdTemplateCache.get(photoInfo);
    // A cache hit binds synchronously, with no request.
    if (curAdTemplate != null) {
      photoAdTemplate = curAdTemplate;
      bindAdTemplate(curAdTemplate);
      return;
    }
    AdTemplateByPhotoLoader.requestAdTemplateById(photoId, sceneExtraInfo, durationInfo,
        new AdTemplateByPhotoLoader.AdTemplateByIdCallback() {
          @Override
          public void onError(int errorCode, String errorMsg) {
            if (adTemplate == null) {
              return;
            }
            PhotoInfo curPhotoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
            // Only a failure for the photo still bound hides the widget; a result for an earlier
            // photo is ignored.
            if (PhotoInfoUtils.getPhotoId(curPhotoInfo) == photoId) {
              requesting = false;
              photoAdTemplate = null;
              rootView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onSuccess(long photoId, AdTemplate adTemplate) {
            // Cleared before the checks, so a stale or empty success still lets a later request
            // start.
            requesting = false;
            if (PhotoWidgetAdPresenter.this.adTemplate == null) {
              return;
            }
            PhotoInfo curPhotoInfo = AdTemplateUtils.getPhotoInfo(PhotoWidgetAdPresenter.this.adTemplate);
            if (adTemplate != null && PhotoInfoUtils.getPhotoId(curPhotoInfo) == photoId) {
              photoAdTemplate = adTemplate;
              // Cached under the current photo, so a later bind of the same photo skips the
              // loader.
              PhotoAdTemplateCache.put(curPhotoInfo, photoAdTemplate);
              bindAdTemplate(adTemplate);
            }
          }
        });
  }

  /**
   * Example: content requesting position 2 while this presenter has position 1 hides the widget
   * and returns before pageListener is added. A matching 0 also hides the widget but still
   * registers the listener.
   */
  @Override
  protected void onBind() {
    super.onBind();
    if (callerContext.adTemplate.photoInfo.photoAd.requestAdWidgetWithPosition != position) {
      adTemplate = null;
      rootView.setVisibility(View.GONE);
      return;
    }
    if (callerContext.adTemplate.photoInfo.photoAd.requestAdWidgetWithPosition == 0) {
      adTemplate = null;
      rootView.setVisibility(View.GONE);
    } else {
      // A new content template resets the state and starts a fresh request; the same template
      // still hidden and idle gets a retry.
      if (adTemplate != callerContext.adTemplate) {
        rootView.setVisibility(View.GONE);
        adTemplate = callerContext.adTemplate;
        requesting = false;
        requestWidgetAd();
      } else if (rootView.getVisibility() == View.GONE) {
        if (!requesting) {
          requestWidgetAd();
        }
      }
    }
    callerContext.lifecycleListeners.add(pageListener);
    // Lets onUnbind remove the listener only when onBind got far enough to add it.
    listenerAdded = true;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Stays hidden until a bind finds an ad and loads its icon.
    rootView.setVisibility(View.GONE);
    // The presenter itself receives clicks in onClick.
    rootView.setOnClickListener(this);
    tipsView = this.rootView.findViewById(R.id.ksad_photo_widget_ad_tips);
    iconView = this.rootView.findViewById(R.id.ksad_photo_widget_ad_icon);
    downloadBgView = this.rootView.findViewById(R.id.ksad_photo_widget_download_bg);
    downloadTextView = this.rootView.findViewById(R.id.ksad_photo_widget_download_text);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (listenerAdded) {
      callerContext.lifecycleListeners.remove(pageListener);
      // Reset here so a later bind cannot report before the next notifyPageShow.
      isPageVisible = false;
    }
  }

  @Override
  public View createView() {
    // Uses the layout chosen in the constructor.
    return ViewUtils.inflate(context, layoutId, false);
  }

  private void reportWidgetShow() {
    // Skipped when the template is already marked mPvReported.
    if (photoAdTemplate != null && !photoAdTemplate.mPvReported) {
      AdLogReporter.reportPv(photoAdTemplate, (JSONObject) null);
    }
  }

  private void reportWidgetClick() {
    if (photoAdTemplate != null) {
      // Action code 106 is sent for a widget click.
      AdLogReporter.reportAction(photoAdTemplate, 106);
    }
  }

  @Override
  public void onClick(View v) {
    // Clicks before an ad template and helper are bound are ignored.
    if (photoAdTemplate == null) {
      return;
    }
    if (downloadHelper == null) {
      return;
    }
    // The click is reported only from the callback, once handleAdClick reports it handled.
    AdDownloadHelper.handleAdClick(v.getContext(), photoAdTemplate,
        new AdDownloadHelper.ClickCallback() {
          @Override
          public void onAdClickHandled() {
            reportWidgetClick();
          }
        }, downloadHelper, true);
  }

  private boolean listenerAdded;
  /**
   * Tracks page show and hide for the bound content; added in onBind, removed in onUnbind.
   */
  private AdDetailLifecycleListener pageListener = new AdDetailLifecycleAdapter() {
    @Override
    public void notifyPageShow() {
      super.notifyPageShow();
      isPageVisible = true;
      // Reports only if the widget is already visible; otherwise the bind path reports when it
      // shows the widget.
      if (rootView.getVisibility() == View.VISIBLE) {
        reportWidgetShow();
      }
    }

    @Override
    public void notifyPageHide() {
      super.notifyPageHide();
      isPageVisible = false;
    }
  };
}
