package com.kwad.sdk.contentalliance.tube.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester;
import com.kwad.sdk.contentalliance.tube.detail.base.TubeDetailContext;
import com.kwad.sdk.contentalliance.tube.detail.page.TubeDataPresenter;
import com.kwad.sdk.contentalliance.tube.detail.page.TubeLoadingPresenter;
import com.kwad.sdk.contentalliance.tube.detail.page.TubeTitleBarPresenter;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A tube's episode page: the title bar, the loading and error views, and a grid of its episodes,
 * a page at a time; scrolling to the last loaded episode asks for the episodes after it.
 */
public class TubeDetailFragment extends BaseFragment {
    private final TubeDetailContext detailContext = new TubeDetailContext();
    private final List<AdTemplate> episodes = new ArrayList<>();
    private final EpisodeAdapter adapter = new EpisodeAdapter();
    private Presenter presenter;

    public static TubeDetailFragment newInstance(TubeDetailParam param) {
        TubeDetailFragment fragment = new TubeDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(TubeDetailLauncher.KEY_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksad_tube_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detailContext.param = (TubeDetailParam) getArguments().getSerializable(TubeDetailLauncher.KEY_PARAM);
        detailContext.scene = new SceneImpl();
        detailContext.scene.entryScene = detailContext.param.mEntryScene;
        detailContext.listeners.add(episodeListener);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.ksad_tube_grid);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!episodes.isEmpty() && layoutManager.findLastVisibleItemPosition() == episodes.size() - 1) {
                    loadMore();
                }
            }
        });
        presenter = new Presenter();
        presenter.addPresenter(new TubeTitleBarPresenter());
        presenter.addPresenter(new TubeLoadingPresenter());
        presenter.addPresenter(new TubeDataPresenter());
        presenter.create(view);
        presenter.bind(detailContext);
    }

    private void loadMore() {
        if (episodes.size() >= detailContext.param.mTubeInfo.totalEpisodeCount) {
            return;
        }
        long lastPhotoId = PhotoInfoUtils.getPhotoId(episodes.get(episodes.size() - 1).photoInfo);
        for (TubeDetailCallback detailCallback : new ArrayList<>(detailContext.detailCallbacks)) {
            detailCallback.onLoadMore(lastPhotoId);
        }
    }

    private final TubeEpisodeRequester.RequestCallback episodeListener = new TubeEpisodeRequester.RequestCallback() {
        @Override
        public void onStart(boolean isLoadMore) {
        }

        @Override
        public void onError(boolean isLoadMore, int errorCode, String errorMsg) {
        }

        @Override
        public void onSuccess(boolean isLoadMore, AdResultData response) {
            if (!isLoadMore) {
                episodes.clear();
            }
            episodes.addAll(response.adTemplateList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish(boolean isLoadMore) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ksad_tube_detail_episode_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(PhotoInfoUtils.getEpisodeName(episodes.get(position).photoInfo));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }
}
