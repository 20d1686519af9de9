package com.kwad.horizontal.videodetail.related;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.feed.video.base.FeedItemPresenter;
import com.kwad.horizontal.feed.video.item.VideoAuthorPresenter;
import com.kwad.horizontal.feed.video.item.VideoBackgroundPresenter;
import com.kwad.horizontal.videodetail.TemplateChangeNotifier;
import com.kwad.sdk.R;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.RelatedFeedLoader;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/**
 * The videos under the landscape video page: the related videos of the one it plays (the related feed's first
 * page), each bound by the landscape list's item presenters; a tap plays it in the page.
 */
public class VideoRelatedFragment extends BaseFragment {
    private static final String KEY_TEMPLATE = "relatedSourceTemplate";
    private final FeedItemPresenter.FeedContext feedContext = new FeedItemPresenter.FeedContext();
    private final ItemAdapter adapter = new ItemAdapter();
    private TemplateChangeNotifier templateNotifier;
    private RelatedFeedLoader loader;

    public static VideoRelatedFragment newInstance(AdTemplate adTemplate) {
        VideoRelatedFragment fragment = new VideoRelatedFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TEMPLATE, adTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTemplateNotifier(TemplateChangeNotifier templateNotifier) {
        this.templateNotifier = templateNotifier;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshTemplate((AdTemplate) getArguments().getSerializable(KEY_TEMPLATE));
    }

    /** Lists the related videos of the video the page plays now. */
    public void refreshTemplate(AdTemplate adTemplate) {
        if (loader != null) {
            loader.release();
        }
        RelatedVideoDetailParam param = new RelatedVideoDetailParam();
        param.mSourcePhotoId = String.valueOf(AdTemplateUtils.getId(adTemplate));
        loader = new RelatedFeedLoader(adTemplate.mAdScene, param);
        loader.addDataHandler(new HomeDataListener() {
            @Override
            public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.notifyDataSetChanged();
        loader.loadData(true, false, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            loader.release();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ksad_horizontal_feed_item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final FeedItemPresenter.ItemContext item = new FeedItemPresenter.ItemContext();
            item.fragment = VideoRelatedFragment.this;
            item.adTemplate = loader.getData().get(position);
            item.feedContext = feedContext;
            holder.presenter.bind(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (templateNotifier != null) {
                        templateNotifier.notifyTemplateChanged(item.adTemplate);
                    }
                }
            });
        }

        @Override
        public void onViewRecycled(ItemHolder holder) {
            holder.presenter.unbind();
        }

        @Override
        public int getItemCount() {
            return loader == null ? 0 : loader.getData().size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final Presenter presenter = new Presenter();

        ItemHolder(View itemView) {
            super(itemView);
            presenter.addPresenter(new VideoBackgroundPresenter());
            presenter.addPresenter(new VideoAuthorPresenter());
            presenter.create(itemView);
        }
    }
}
