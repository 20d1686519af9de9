package com.kwad.sdk.contentalliance.detail.photo.related;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kwad.sdk.R;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.detail.photo.related.card.RelatedItemClickPresenter;
import com.kwad.sdk.contentalliance.detail.photo.related.card.RelatedItemCoverPresenter;
import com.kwad.sdk.contentalliance.detail.photo.related.card.RelatedItemPvPresenter;
import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedCallerContext;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.RelatedFeedLoader;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/** The related panel of a photo: a two-column grid of its related videos, loaded from the server. */
public class RelatedVideoFragment extends BaseFragment {
    private static final String KEY_SOURCE = "relatedSourceTemplate";
    private AdTemplate sourceTemplate;
    private RelatedFeedLoader loader;

    public static RelatedVideoFragment newInstance(AdTemplate sourceTemplate) {
        RelatedVideoFragment fragment = new RelatedVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SOURCE, sourceTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksad_related_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sourceTemplate = (AdTemplate) getArguments().getSerializable(KEY_SOURCE);
        RelatedVideoDetailParam param = new RelatedVideoDetailParam();
        param.mSourcePhotoId = String.valueOf(AdTemplateUtils.getId(sourceTemplate));
        loader = new RelatedFeedLoader(sourceTemplate.mAdScene, param);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ksad_related_video_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        final CardAdapter adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
        loader.addDataHandler(new HomeDataListener() {
            @Override
            public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
                adapter.notifyDataSetChanged();
            }
        });
        loader.loadData(true, false, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            loader.release();
        }
    }

    private class CardAdapter extends RecyclerView.Adapter<CardHolder> {
        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ksad_related_video_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            RelatedCallerContext callerContext = new RelatedCallerContext();
            callerContext.host = RelatedVideoFragment.this;
            callerContext.dataSource = loader;
            callerContext.sourceTemplate = sourceTemplate;
            callerContext.adTemplate = loader.getData().get(position);
            callerContext.position = position;
            holder.presenter.bind(callerContext);
        }

        @Override
        public void onViewRecycled(CardHolder holder) {
            holder.presenter.unbind();
        }

        @Override
        public int getItemCount() {
            return loader.getData().size();
        }
    }

    private static class CardHolder extends RecyclerView.ViewHolder {
        final Presenter presenter = new Presenter();

        CardHolder(View itemView) {
            super(itemView);
            presenter.addPresenter(new RelatedItemCoverPresenter());
            presenter.addPresenter(new RelatedItemPvPresenter());
            presenter.addPresenter(new RelatedItemClickPresenter());
            presenter.create(itemView);
        }
    }
}
