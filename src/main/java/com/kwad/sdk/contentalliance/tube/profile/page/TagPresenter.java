/*
 * Shows the tube's tags as text chips in a flow container once the profile loads. A listener
 * registered in onBind receives the profile and builds one styled TextView per tag; with no tags
 * the container is hidden. onUnbind removes the listener.
 */
package com.kwad.sdk.contentalliance.tube.profile.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.widget.FlowLayout;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.base.ProfilePresenter;
import com.kwad.sdk.utils.ViewUtils;

public class TagPresenter extends ProfilePresenter {
  /**
   * Holds masked log text; decode reads a [start, end) slice of it, XORing each value with the
   * given key.
   */
  private static short[] ENCODED = {8136, 8169, 8190, 8185, 8148, 8185, 8189, 8184, 8185, 8174, 8136, 8189, 8187, 8144,
      8181, 8175, 8168, 8140, 8174, 8185, 8175, 8185, 8178, 8168, 8185, 8174, 1262, 1231, 1240, 1247, 1266, 1247,
      1243, 1246, 1247, 1224, 1262, 1243, 1245, 1270, 1235, 1225, 1230, 1258, 1224, 1247, 1225, 1247, 1236, 1230,
      1247, 1224, 1178, 1237, 1236, 1273, 1224, 1247, 1243, 1230, 1247};

  private FlowLayout tagContainer;

  private ProfileListener profileListener = new ProfileListener() {
    @Override
    public void onProfileLoaded(TubeProfileResultData profile) {
      bindTags(profile);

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
   * Padding is 8dp on the left and 2dp on the other sides, with 12sp text; all values are
   * converted from dp through the current context.
   */
  private View createTagView(String tag) {
    TextView textView = new TextView(getContext());
    textView.setText(tag);
    textView.setPadding(ViewUtils.dip2px(getContext(), 8), ViewUtils
            .dip2px(getContext(), 2), ViewUtils.dip2px(getContext(), 2),
        ViewUtils.dip2px(getContext(), 2));
    textView.setTextSize(12);
    textView.setBackground(getContext().getResources()
        .getDrawable(R.drawable.ksad_tube_detail_tag_bg));
    textView.setTextColor(getContext().getResources()
        .getColor(R.color.ksad_tube_detail_description_text));
    return textView;
  }

  /**
   * A null or empty tagList hides the container and adds nothing. Tags ["a", "b"] add two chips,
   * each with an 8dp right margin. Each call appends to the views already present.
   */
  private void bindTags(TubeProfileResultData profile) {
    if (profile.tubeProfile.tubeInfo.tagList == null || profile.tubeProfile.tubeInfo.tagList.isEmpty()) {
      tagContainer.setVisibility(View.GONE);
      return;
    }
    for (String tag : profile.tubeProfile.tubeInfo.tagList) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.rightMargin = ViewUtils.dip2px(getContext(), 8);
      tagContainer.addView(createTagView(tag), params);
    }
    // Visibility is set only after all chips are added.
    tagContainer.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onBind() {
    super.onBind();
    // Pairs with the removal in onUnbind.
    params.listeners.add(profileListener);
  }

  @Override
  protected void findViews() {
    super.findViews();
    KsLogger.debug(decode(0, 26, 8092), decode(26, 61, 1210));

    tagContainer = (FlowLayout) findViewById(R.id.ksad_tube_tag_list_container);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    params.listeners.remove(profileListener);
  }
}
