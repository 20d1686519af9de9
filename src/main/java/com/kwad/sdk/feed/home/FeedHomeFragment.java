package com.kwad.sdk.feed.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.SceneTemplateLoader;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.feed.exposure.ScrollExposurePresenter;
import com.kwad.sdk.feed.home.item.base.AdFeedPageContext;
import com.kwad.sdk.feed.item.action.AdDownloadActionPresenter;
import com.kwad.sdk.feed.item.action.AdPvReportPresenter;
import com.kwad.sdk.feed.item.info.AdAuthorInfoPresenter;
import com.kwad.sdk.feed.list.base.FeedListContext;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.widget.recycler.BaseRecyclerAdapter;
import com.kwad.sdk.mvp.Presenter;

import java.io.Serializable;

/**
 * The feed page of a scene: a list of the scene's templates. An item shows its author and text, an
 * ad item its button too, which starts the ad's download; as the list scrolls, each ad item hears
 * how much of it is on screen, and reports its page view once it has shown long enough.
 */
public class FeedHomeFragment extends BaseFragment {
    private static final String KEY_SCENE = "scene";
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_AD = 1;

    private final FeedListContext listContext = new FeedListContext();
    private Presenter listPresenter;
    private SceneTemplateLoader loader;

    public static FeedHomeFragment newInstance(KsScene scene) {
        FeedHomeFragment fragment = new FeedHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SCENE, (Serializable) scene);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksad_feed_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ksad_feed_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        listContext.recyclerView = recyclerView;
        listContext.adapter = adapter;
        listContext.visibilityMonitor = new VisibilityMonitor(this, recyclerView, 70);
        listPresenter = new ScrollExposurePresenter();
        listPresenter.create(view);
        listPresenter.bind(listContext);

        loader = new SceneTemplateLoader((SceneImpl) getArguments().getSerializable(KEY_SCENE));
        loader.addDataHandler(new DataHandler() {
            @Override
            public void onLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex) {
            }

            @Override
            public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
                adapter.setItems(loader.getData());
            }

            @Override
            public void onLoadFinished(boolean hasError, int count) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        loader.loadData(false, false, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        listContext.visibilityMonitor.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listContext.visibilityMonitor.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listPresenter.destroy();
        loader.release();
        listContext.visibilityMonitor.release();
    }

    private class ItemAdapter extends BaseRecyclerAdapter<AdTemplate, ItemHolder> {
        @Override
        public int getItemViewType(int position) {
            return AdTemplateUtils.isAdTemplate(getItem(position)) ? TYPE_AD : TYPE_PHOTO;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksad_feed_home_item, parent, false);
            Presenter presenter = new Presenter();
            if (viewType == TYPE_AD) {
                presenter.addPresenter(new AdDownloadActionPresenter());
                presenter.addPresenter(new AdPvReportPresenter());
            } else {
                itemView.findViewById(R.id.ksad_ad_convert_btn).setVisibility(View.GONE);
                presenter.addPresenter(new AdAuthorInfoPresenter());
            }
            presenter.create(itemView);
            return new ItemHolder(itemView, presenter);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            AdFeedPageContext pageContext = new AdFeedPageContext();
            pageContext.context = getContext();
            pageContext.adTemplate = getItem(position);
            if (AdTemplateUtils.isAdTemplate(pageContext.adTemplate)) {
                pageContext.downloadHelper = new AdDownloadHelper(pageContext.adTemplate);
            }
            pageContext.pvState = listContext;
            pageContext.pageId = position;
            holder.presenter.bind(pageContext);
        }

        @Override
        public void onViewRecycled(ItemHolder holder) {
            holder.presenter.unbind();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;

        ItemHolder(View itemView, Presenter presenter) {
            super(itemView);
            this.presenter = presenter;
        }
    }
}
