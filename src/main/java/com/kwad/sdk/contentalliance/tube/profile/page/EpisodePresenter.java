/*
 * Shows up to six episode cells of a tube profile in a three-column grid and opens the right
 * screen when a cell is tapped. onBind adds a listener to the shared params.listeners set. When a
 * profile arrives, the listener keeps its TubeInfo and installs a fresh EpisodeAdapter on the list
 * that findViews prepared, so findViews must run before any profile is delivered. Each cell either
 * opens the episode player at its position or, for the last cell of a longer tube, opens the tube
 * detail page. onUnbind removes the listener.
 */
package com.kwad.sdk.contentalliance.tube.profile.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.photo.related.card.RelatedPhotoCache;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailParam;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailLauncher;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeLauncher;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.tube.model.TubeInfo;
import com.kwad.sdk.contentalliance.tube.model.TubeProfile;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.base.ProfilePresenter;
import com.kwad.sdk.contentalliance.tube.view.EpisodePhotoView;
import com.kwad.sdk.contentalliance.tube.view.GridSpacingDecoration;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.widget.ObservableList;
import com.kwad.sdk.utils.ViewUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EpisodePresenter extends ProfilePresenter {
  /**
   * Holds masked log text; decode turns a [start, end) slice of it into characters.
   */
  private static short[] ENCODED = {8485, 8452, 8467, 8468, 8481, 8451, 8478, 8471, 8472, 8477, 8468, 8500, 8449, 8472,
      8450, 8478, 8469, 8468, 8502, 8451, 8472, 8469, 8481, 8451, 8468, 8450, 8468, 8479, 8453, 8468, 8451, 2764,
      2797, 2810, 2813, 2760, 2794, 2807, 2814, 2801, 2804, 2813, 2781, 2792, 2801, 2795, 2807, 2812, 2813, 2783,
      2794, 2801, 2812, 2760, 2794, 2813, 2795, 2813, 2806, 2796, 2813, 2794, 2744, 2807, 2806, 2778, 2801, 2806,
      2812, 2163, 2130, 2117, 2114, 2167, 2133, 2120, 2113, 2126, 2123, 2114, 2146, 2135, 2126, 2132, 2120, 2115,
      2114, 2144, 2133, 2126, 2115, 2167, 2133, 2114, 2132, 2114, 2121, 2131, 2114, 2133, 7774, 7807, 7784, 7791,
      7770, 7800, 7781, 7788, 7779, 7782, 7791, 7759, 7802, 7779, 7801, 7781, 7790, 7791, 7757, 7800, 7779, 7790,
      7770, 7800, 7791, 7801, 7791, 7780, 7806, 7791, 7800, 7722, 7781, 7780, 7753, 7800, 7791, 7787, 7806, 7791};

  protected RecyclerView episodeList;
  private RecyclerView.Adapter adapter;
  /**
   * Runs once per delivered profile. It builds a new adapter each time, so a second delivery
   * replaces the grid contents instead of adding to them.
   */
  private ProfileListener profileListener = new ProfileListener() {
    @Override
    public void onProfileLoaded(TubeProfileResultData profile) {
      // The adapter reads tubeId and totalEpisodeCount from this field, not from the profile, so
      // it must be set before setAdapter triggers any binding.
      tubeInfo = profile.tubeProfile.tubeInfo;
      adapter = new EpisodeAdapter(getContext(), profile.tubeProfile);
      episodeList.setAdapter(adapter);
      episodeList.setVisibility(View.VISIBLE);
    }
  };
  private TubeInfo tubeInfo;

  // Decodes an XOR-masked string stored in ENCODED.
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  @Override
  protected void onBind() {
    super.onBind();
    KsLogger.debug(decode(0, 31, 8561), decode(31, 69, 2712));


    // Removed again in onUnbind, so the set holds this listener only while the presenter is bound.
    params.listeners.add(profileListener);
  }

  @Override
  protected void findViews() {
    super.findViews();
    KsLogger.debug(decode(69, 100, 2087), decode(100, 140, 7690));

    episodeList = (RecyclerView) findViewById(R.id.ksad_tube_grid);
    GridSpacingDecoration decoration = new GridSpacingDecoration(ViewUtils.dip2px(getContext(), 2));
    episodeList.addItemDecoration(decoration);
    // Three columns with 2dp gaps; since the adapter holds at most six items, the grid never
    // exceeds two rows.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
    episodeList.setLayoutManager(layoutManager);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    params.listeners.remove(profileListener);
  }

  private class EpisodeAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {
    private final short[] encoded = {4311, 4296, 4308, 4302, 4307, 4302, 4296, 4297, 4231, 4250, 3255, 3222, 3201,
        3206, 3251, 3217, 3212, 3205, 3210, 3215, 3206, 3238, 3219, 3210, 3216, 3212, 3207, 3206, 3236, 3217, 3210,
        3207, 3251, 3217, 3206, 3216, 3206, 3213, 3223, 3206, 3217};
    private LayoutInflater inflater;
    private ObservableList<AdTemplate> templates;

    /**
     * Copies at most the first six templates: a list of 10 keeps positions 0 to 5, a list of 4
     * keeps all 4, and null gives an empty list, so getItemCount returns 0.
     */
    public EpisodeAdapter(Context context, TubeProfile profile) {
      inflater = LayoutInflater.from(context);
      if (profile.adTemplateList == null) {
        templates = new ObservableList<>(new CopyOnWriteArrayList<>());
      } else if (profile.adTemplateList.size() > 6) {
        templates = new ObservableList<>(new CopyOnWriteArrayList<>(
            profile.adTemplateList.subList(0, 6)));
      } else {
        templates = new ObservableList<>(new CopyOnWriteArrayList<>(profile.adTemplateList));
      }
    }

    // Decodes an XOR-masked string stored in encoded.
    private String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
    }

    private AdTemplate getTemplate(int position) {
      return templates.get(position);
    }

    /**
     * entryScene is copied only when entryInfo is present; otherwise the detail parameters keep
     * their default scene.
     */
    private void openDetail(TubeInfo tubeInfo, AdTemplate template) {
      TubeDetailParam detailParam = new TubeDetailParam();
      detailParam.mTubeInfo = tubeInfo;
      detailParam.mAdTemplate = template;
      if (params.entryInfo != null) {
        detailParam.mEntryScene = params.entryInfo.entryScene;
      }
      TubeDetailLauncher.launch(getContext(), detailParam);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return inflateHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every cell uses the same layout, whose root must be an
     * EpisodePhotoView for the cast to succeed.
     */
    public EpisodeViewHolder inflateHolder(ViewGroup parent, int type) {
      EpisodePhotoView photoView = (EpisodePhotoView) inflater
          .inflate(R.layout.ksad_tube_trend_scroll_view_episode_photo, parent, false);
      return new EpisodeViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, final int position) {
      KsLogger.debug(decode(10, 41, 3299), decode(0, 10, 4263) + position);

      final AdTemplate template = getTemplate(position);
      // Every cell uses the same fixed 1.29 ratio.
      holder.photoView.setRatio(1.29f);
      holder.photoView.bindEpisode(position, tubeInfo.tubeId);
      holder.photoView.setTemplateData(template);
      // Position 5 is the sixth and last cell the adapter can hold. With 20 episodes it becomes a
      // look-more cell that opens tube detail. With exactly 6 episodes it stays a normal episode
      // cell.
      if (position == 5 && tubeInfo.totalEpisodeCount > 6) {
        // 处理最后一项的样式
        holder.photoView.setLookMoreVisibility(true);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
          private final short[] encoded = {-25037, -25051, -25054, -25054, -25035, -25026, -25052, -25073, -25052,
              -25051, -25038, -25035, -25073, -25028, -25031, -25053, -25052};

          private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
              chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
          }

          @Override
          public void onClick(View view) {
            // The action is reported before navigation, with the tapped template and the decoded
            // action name.
            ReportHelper.reportAction(template, decode(0, 17, -25008), null);
            openDetail(tubeInfo, template);
          }
        });
      } else {
        holder.photoView.setLookMoreVisibility(false);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
          private final short[] encoded = {-30910, -30892, -30893, -30893, -30908, -30897, -30891, -30850, -30891,
              -30892, -30909, -30908, -30850, -30899, -30904, -30894, -30891};

          private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
              chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
          }

          @Override
          public void onClick(View view) {
            // Same report pattern as the look-more cell, but through the typed variant with type
            // 1.
            ReportHelper.reportActionWithType(template, 1, decode(0, 17, -30943), null);
            // Passes the whole capped list plus the tapped index so the episode screen can start
            // at that item.
            openEpisode(templates, position);
          }
        });
      }
      // The view id follows the adapter position and is set again on each rebind.
      holder.photoView.setId(position);
    }

    /**
     * The launch parameters carry only ids, counts and the position; only the two caches set first
     * receive the template list itself.
     */
    private void openEpisode(List<AdTemplate> adTemplateList, int selectedPosition) {
      RelatedPhotoCache.setData(adTemplateList, selectedPosition);
      HomeCacheManager.setCachedTemplates(adTemplateList);

      TubeEpisodeDetailParam tubeEpisodeDetailParam = new TubeEpisodeDetailParam();
      // The scene here comes from profileParam, while openDetail takes it from entryInfo.
      if (params.profileParam != null) {
        tubeEpisodeDetailParam.mEntryScene = params.profileParam.mEntryScene;
      }
      tubeEpisodeDetailParam.mTubeId = tubeInfo.tubeId;
      tubeEpisodeDetailParam.mTotalEpisodeCount = tubeInfo.totalEpisodeCount;
      tubeEpisodeDetailParam.mSelectedPosition = selectedPosition;
      TubeEpisodeLauncher.launch(getContext(), tubeEpisodeDetailParam);
    }

    @Override
    public int getItemCount() {
      return templates.size();
    }
  }

  /**
   * itemView must be an EpisodePhotoView, or the constructor throws ClassCastException.
   */
  public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public EpisodePhotoView photoView;

    public EpisodeViewHolder(View itemView) {
      super(itemView);
      photoView = (EpisodePhotoView) itemView;
    }
  }
}
