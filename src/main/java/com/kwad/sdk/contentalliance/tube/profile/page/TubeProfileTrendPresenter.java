/*
 * Shows a vertical hot list of tube profiles on the profile page. When profile data loads, a
 * non-empty trend list is filtered into a TrendAdapter, wrapped in a RecyclerAdapterWrapper that
 * may carry a "no more" footer, and attached to the recycler view; otherwise the list and its
 * label are hidden. Each row shows the first tag, the name, the author and episode info. Tapping a
 * row's title opens tube detail, and tapping an episode opens the episode page, or tube detail for
 * the last item; each tap reports the 1-based row position. The load listener is added in onBind
 * and removed in onUnbind.
 */
package com.kwad.sdk.contentalliance.tube.profile.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.photo.related.card.RelatedPhotoCache;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailLauncher;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailParam;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeLauncher;
import com.kwad.sdk.contentalliance.tube.model.TubeInfo;
import com.kwad.sdk.contentalliance.tube.model.TubeProfile;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.base.ProfilePresenter;
import com.kwad.sdk.contentalliance.tube.view.TrendTubeScrollView;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapterWrapper;
import com.kwad.sdk.utils.ContentUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeProfileTrendPresenter extends ProfilePresenter {
    /**
     * Read only by the outer decode, which XORs a slice of it with a key to build the logged text.
     */
    private static short[] encodedChars = {614, 583, 592, 599, 614, 576, 599, 604, 598, 638, 603, 577, 582, 610, 576, 599, 577,
            599, 604, 582, 599, 576, 7056, 7089, 7078, 7073, 7056, 7094, 7073, 7082, 7072, 7048, 7085, 7095, 7088, 7060,
            7094, 7073, 7095, 7073, 7082, 7088, 7073, 7094, 7140, 7083, 7082, 7046, 7085, 7082, 7072, 6313, 6280, 6303,
            6296, 6313, 6287, 6296, 6291, 6297, 6321, 6292, 6286, 6281, 6317, 6287, 6296, 6286, 6296, 6291, 6281, 6296,
            6287, 4823, 4854, 4833, 4838, 4823, 4849, 4838, 4845, 4839, 4815, 4842, 4848, 4855, 4819, 4849, 4838, 4848,
            4838, 4845, 4855, 4838, 4849, 4771, 4844, 4845, 4800, 4849, 4838, 4834, 4855, 4838};
    
    private TextView            hotListLabel;
    private RecyclerView        recyclerView;
    private TubeInfo            tubeInfo;
    /**
     * Wraps the current TrendAdapter; it is replaced on each load with a non-empty trend list, and
     * updateNoMoreView reads it.
     */
    private RecyclerAdapterWrapper adapter;
    
    private ProfileListener profileListener = new ProfileListener() {
        @Override
        public void onProfileLoaded(TubeProfileResultData dataResult) {
            // The tube info is stored on every load; the views change only when the trend list has
            // items.
            tubeInfo = dataResult.tubeProfile.tubeInfo;
            int visibility = View.GONE;
            // A null or empty trend list leaves visibility at GONE, which hides both the recycler
            // view and the label below.
            if (dataResult.trendList != null && !dataResult.trendList.isEmpty()) {
                visibility = View.VISIBLE;
                TrendAdapter adapter = new TrendAdapter(getContext(), dataResult.trendList);
                TubeProfileTrendPresenter.this.adapter = new RecyclerAdapterWrapper(adapter);
                // This must follow the wrapper's creation, because updateNoMoreView calls
                // hasFooterView and addFooterView on this.adapter.
                updateNoMoreView();
                recyclerView.setAdapter(TubeProfileTrendPresenter.this.adapter);
                TubeProfileTrendPresenter.this.adapter.bindRecyclerView(recyclerView);
            }
            recyclerView.setVisibility(visibility);
            hotListLabel.setVisibility(visibility);
        }
    };
    /**
     * Inflated lazily on first use and then reused as the footer for every later adapter.
     */
    private View noMoreView;

    // Decodes a slice of the XOR-masked character table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    private void updateNoMoreView() {
        if (noMoreView == null) {
            // Passing the recycler view as parent with attach set to false gives the footer
            // matching layout params without adding it to the view.
            noMoreView = ViewUtils.inflate(recyclerView, R.layout.ksad_tube_profile_no_more_layout, false);
        }
        TextView tipTextView = noMoreView.findViewById(R.id.ksad_tube_profile_no_more_tip_tv);
        boolean canTip = SdkConfigManager.isTipsShown();
        if (canTip) {
            // The check stops the reused footer from being added twice to the same wrapper.
            if (!adapter.hasFooterView(noMoreView)) {
                adapter.addFooterView(noMoreView);
            }
            noMoreView.setVisibility(View.VISIBLE);
            tipTextView.setText(ContentUtils.getNoMoreTipText(this.getContext()));
        } else {
            // With tips off, the footer is only hidden; one added on an earlier load stays in the
            // wrapper.
            noMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        KsLogger.debug(decode(0, 22, 562), decode(22, 51, 7108));
        params.listeners.add(profileListener);
    }
    
    @Override
    protected void findViews() {
        super.findViews();
        KsLogger.debug(decode(51, 73, 6397), decode(73, 104, 4739));
        hotListLabel = (TextView) findViewById(R.id.ksad_tube_hot_list_label);
        recyclerView = (RecyclerView) findViewById(R.id.ksad_tube_recycler_view);
        // The vertical layout manager is set here, once, before any adapter is attached by the
        // load listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
    
    @Override
    protected void onUnbind() {
        super.onUnbind();
        params.listeners.remove(profileListener);
    }
    
    /**
     * Caches the child views of one trend row so bindItemView can fill them without looking them
     * up again.
     */
    public static class TrendViewHolder extends RecyclerView.ViewHolder {
        
        public TextView             nameView;
        public ImageView            arrowView;
        public LinearLayout         titleArea;
        public TextView             tagView;
        public TextView             authorView;
        public TextView             updateInfoView;
        public TrendTubeScrollView scrollView;

        public TrendViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.ksad_tube_hot_tube_item_name);
            arrowView = (ImageView) itemView.findViewById(R.id.ksad_tube_hot_tube_item_name_arrow);
            titleArea = (LinearLayout) itemView.findViewById(R.id.ksad_tube_hot_tube_item_title_area);
            tagView = (TextView) itemView.findViewById(R.id.ksad_tube_hot_tube_item_tag);
            authorView = (TextView) itemView.findViewById(R.id.ksad_tube_hot_tube_item_author_name);
            updateInfoView = (TextView) itemView.findViewById(R.id.ksad_tube_hot_tube_item_update_info);
            scrollView = (TrendTubeScrollView) itemView.findViewById(R.id.ksad_tube_hot_tube_item_scroll_view);
        }
    }
    
    /**
     * Row adapter that builds and binds trend rows and launches the detail pages. It reads the
     * outer params to set the entry scene.
     */
    private class TrendAdapter extends RecyclerView.Adapter {
        
        private LayoutInflater     inflater;
        private List<TubeProfile>  profiles;
        
        public TrendAdapter(Context context, List<TubeProfile> profiles) {
            inflater = LayoutInflater.from(context);

            // Keeps only profiles that have a non-empty adTemplateList, so row positions count the
            // kept items only; for inputs [A, B, C] where B's list is empty, row 1 is C.
            this.profiles = new CopyOnWriteArrayList<>();
            for (TubeProfile trend : profiles) {
                if (trend != null && trend.adTemplateList != null && !trend.adTemplateList.isEmpty()) {
                    this.profiles.add(trend);
                }
            }
        }

        private void openTubeDetail(TubeInfo tubeInfo, AdTemplate adTemplate) {
            TubeDetailParam param = new TubeDetailParam();
            param.mTubeInfo = tubeInfo;
            param.mAdTemplate = adTemplate;
            // Without entry info, the param's entry scene stays at its default.
            if (params.entryInfo != null) {
                param.mEntryScene = params.entryInfo.entryScene;
            }
            TubeDetailLauncher.launch(getContext(), param);
        }

        private void openEpisodeDetail(List<AdTemplate> adTemplateList, int itemIndex, int selectedPosition, TubeProfile trend) {
            // The template list and selected index are stored in both caches before launch so that
            // the episode page can read them.
            RelatedPhotoCache.setData(adTemplateList, selectedPosition);
            HomeCacheManager.setCachedTemplates(adTemplateList);
            TubeEpisodeDetailParam param = new TubeEpisodeDetailParam();
            if (params.profileParam != null) {
                param.mEntryScene = params.profileParam.mEntryScene;
            }
            // Tube id and total episode count come from the row's tube info, and the selected
            // position is the tapped episode index.
            param.mTubeId = trend.tubeInfo.tubeId;
            param.mTotalEpisodeCount = trend.tubeInfo.totalEpisodeCount;
            param.mSelectedPosition = selectedPosition;
            TubeEpisodeLauncher.launch(getContext(), param);
        }

        public TrendViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.ksad_tube_trend_item_container, parent, false);
            return new TrendViewHolder(itemView);
        }

        public void bindItemView(TrendViewHolder holder, int position) {
            TubeProfile trend = profiles.get(position);
            TubeInfo tubeInfo = trend.tubeInfo;
            List<AdTemplate> adTemplateList = trend.adTemplateList;
            // 1. tag
            if (tubeInfo.tagList != null && !tubeInfo.tagList.isEmpty()) {
                holder.tagView.setText(tubeInfo.tagList.get(0));
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            // 2. name
            String placeholder = getContext().getString(R.string.ksad_text_placeholder);
            // An empty name shows the placeholder and hides the arrow next to it.
            if (TextUtils.isEmpty(tubeInfo.name)) {
                holder.nameView.setText(placeholder);
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.nameView.setText(tubeInfo.name);
                holder.arrowView.setVisibility(View.VISIBLE);
            }
            // 3. author
            String expectedText = tubeInfo.totalEpisodeCount < 0 ? "" : String.valueOf(tubeInfo.totalEpisodeCount);
            holder.authorView.setText(StringUtils.orDefault(tubeInfo.authorName, placeholder));
            // Finished and unfinished tubes use different format strings around the same count
            // text.
            if (tubeInfo.isFinished) {
                holder.updateInfoView.setText(String.format(getContext().getString(R.string.ksad_tube_update_finished_format_text), StringUtils.orDefault(expectedText, placeholder)));
            } else {
                holder.updateInfoView.setText(String.format(getContext().getString(R.string.ksad_tube_update_unfinished_format_text), StringUtils.orDefault(expectedText, placeholder)));
            }
            // A new listener is built on every bind and captures this row's trend, tube info and
            // position.
            holder.titleArea.setOnClickListener(new View.OnClickListener() {
                private short[] encodedChars = {-17169, -17170, -17159, -17154, -17212, -17169, -17175, -17154, -17163,
                        -17153, -17176, -17212, -17161, -17166, -17176, -17169};

                // Decodes a slice of the XOR-masked character table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encodedChars[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onClick(View v) {
                    // Does nothing without a context or templates; a null first template also ends
                    // the click.
                    if (TubeProfileTrendPresenter.this.getContext() != null && trend.adTemplateList != null && !trend.adTemplateList.isEmpty()) {
                        AdTemplate first = trend.adTemplateList.get(0);
                        if (first == null) {
                            return;
                        }
                        // position + 1 makes the reported index 1-based, so the third row reports
                        // "3".
                        ReportHelper.reportAction(first, decode(0, 16, -17253), String.valueOf(position + 1));
                        openTubeDetail(tubeInfo, first);
                    }
                }
            });
            // bindData fills the episode strip before its click listener is replaced.
            holder.scrollView.bindData(trend);
            holder.scrollView.setEpisodeItemClickListener(new TrendTubeScrollView.EpisodeItemClickListener() {
                private short[] encodedChars = {6203, 6202, 6189, 6186, 6160, 6203, 6205, 6186, 6177, 6187, 6204, 6160,
                        6179, 6182, 6204, 6203};

                // Decodes a slice of the XOR-masked character table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encodedChars[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onEpisodeItemClick(AdTemplate adTemplate, int itemIndex, View itemView) {
                    // The last entry in the strip opens tube detail instead of an episode; with 5
                    // templates, itemIndex 4 is last.
                    boolean lastItem = itemIndex == adTemplateList.size() - 1;
                    String reportAction = decode(0, 16, 6223);
                    if (lastItem) {
                        ReportHelper.reportAction(adTemplate, reportAction, String.valueOf(position + 1));
                        // Tube detail is opened with the row's first template, not the one that
                        // was clicked.
                        TubeProfileTrendPresenter.TrendAdapter.this.openTubeDetail(tubeInfo, trend.adTemplateList.get(0));
                    } else {
                        // Other entries are reported with type 1 and open the episode page at the
                        // tapped index; the row position goes in as itemIndex.
                        ReportHelper.reportActionWithType(adTemplate, 1, reportAction, String.valueOf(position + 1));
                        TubeProfileTrendPresenter.TrendAdapter.this.openEpisodeDetail(adTemplateList, position, itemIndex, trend);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return profiles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only TrendViewHolder instances.
            bindItemView((TrendViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }
    }
}
