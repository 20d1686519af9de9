/*
 * Fills the tube header with its name, author, episode update line and summary once the profile
 * loads. A listener added in onBind passes the profile's TubeInfo to bindInfo, which sets every
 * text view and then shows the info area. findViews must run first so the views exist. onUnbind
 * removes the listener.
 */
package com.kwad.sdk.contentalliance.tube.profile.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.model.TubeInfo;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.contentalliance.tube.profile.base.ProfilePresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.StringUtils;

public class TubeInfoPresenter extends ProfilePresenter {
  /**
   * Holds masked log text; decode reads a [start, end) slice of it, XORing each value with the
   * given key.
   */
  private static short[] ENCODED = {3053, 3020, 3035, 3036, 3049, 3019, 3030, 3039, 3024, 3029, 3036, 3057, 3036, 3032,
      3037, 3036, 3019, 3049, 3019, 3036, 3018, 3036, 3031, 3021, 3036, 3019, 7613, 7580, 7563, 7564, 7609, 7579,
      7558, 7567, 7552, 7557, 7564, 7585, 7564, 7560, 7565, 7564, 7579, 7609, 7579, 7564, 7578, 7564, 7559, 7581,
      7564, 7579, 7625, 7558, 7559, 7595, 7552, 7559, 7565, 4658, 4627, 4612, 4611, 4662, 4628, 4617, 4608, 4623,
      4618, 4611, 4654, 4611, 4615, 4610, 4611, 4628, 4662, 4628, 4611, 4629, 4611, 4616, 4626, 4611, 4628, 9025,
      9056, 9079, 9072, 9029, 9063, 9082, 9075, 9084, 9081, 9072, 9053, 9072, 9076, 9073, 9072, 9063, 9029, 9063,
      9072, 9062, 9072, 9083, 9057, 9072, 9063, 9013, 9082, 9083, 9046, 9063, 9072, 9076, 9057, 9072};

  private LinearLayout infoArea;
  private TextView nameView;
  private TextView authorNameView;
  private TextView authorLabelView;
  private TextView updateInfoView;
  private TextView summaryView;
  private ImageView dividerView;

  private ProfileListener profileListener = new ProfileListener() {
    @Override
    public void onProfileLoaded(TubeProfileResultData profile) {
      bindInfo(profile.tubeProfile.tubeInfo);
    }
  };

  // Decodes an XOR-masked string stored in ENCODED.
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Each text field passes the shared placeholder string as its fallback value to
   * StringUtils.orDefault. The author label and divider are shown whenever info is bound.
   */
  private void bindInfo(TubeInfo tubeInfo) {
    String placeholder = getContext().getString(R.string.ksad_text_placeholder);
    nameView.setText(StringUtils.orDefault(tubeInfo.name, placeholder));
    authorNameView.setText(StringUtils.orDefault(tubeInfo.authorName, placeholder));
    authorLabelView.setVisibility(View.VISIBLE);
    dividerView.setVisibility(View.VISIBLE);

    // 拼出更新信息
    String episodeCount;
    // A negative count becomes an empty string, which is then passed with the placeholder as
    // fallback. A count of 12 becomes "12".
    if (tubeInfo.totalEpisodeCount < 0) {
      episodeCount = "";
    } else {
      episodeCount = String.valueOf(tubeInfo.totalEpisodeCount);
    }
    // isFinished chooses between the finished and unfinished format resources; both receive the
    // same count argument.
    if (tubeInfo.isFinished) {
      // 已完结
      updateInfoView.setText(String.format(getContext().getString(R.string.ksad_tube_update_finished_format_text),
          StringUtils.orDefault(episodeCount, placeholder)));
    } else {
      updateInfoView.setText(String.format(getContext().getString(R.string.ksad_tube_update_unfinished_format_text),
          StringUtils.orDefault(episodeCount, placeholder)));
    }

    // 简介
    summaryView.setText(StringUtils.orDefault(tubeInfo.summary, placeholder));
    // The area is made visible only after all fields are filled.
    infoArea.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onBind() {
    super.onBind();
    KsLogger.debug(decode(0, 26, 3001), decode(26, 59, 7657));

    // Balanced by the removal in onUnbind.
    params.listeners.add(profileListener);


    TubeProfileParam profileParam = params.profileParam;
  }

  @Override
  protected void findViews() {
    super.findViews();
    KsLogger.debug(decode(59, 85, 4710), decode(85, 120, 8981));


    // Every view used by bindInfo is looked up here, so a profile delivered before findViews would
    // find null views.
    infoArea = (LinearLayout) findViewById(R.id.ksad_tube_author_info_area);
    nameView = (TextView) findViewById(R.id.ksad_tube_name);
    authorNameView = (TextView) findViewById(R.id.ksad_tube_author_name);
    authorLabelView = (TextView) findViewById(R.id.ksad_tube_author_name_label);
    updateInfoView = (TextView) findViewById(R.id.ksad_tube_update_info);
    summaryView = (TextView) findViewById(R.id.ksad_tube_description);
    dividerView = (ImageView) findViewById(R.id.ksad_tube_divider_line);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    params.listeners.remove(profileListener);
  }
}
