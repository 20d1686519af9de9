package com.kwad.sdk.contentalliance.profile.tabvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.profile.tabvideo.presenter.base.TabVideoPageContext;
import com.kwad.sdk.contentalliance.profile.tabvideo.presenter.base.TabVideoPresenter;
import com.kwad.sdk.contentalliance.profile.tabvideo.presenter.cover.TabVideoCoverPresenter;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.request.ReportRequest;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.paging.PagedDataSource;
import com.kwad.sdk.lib.paging.PagedPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/** One tab of the profile page: a grid of the author's videos of that tab, loaded from the server. */
public class TabVideoFragment extends BaseFragment {
    private ProfileTabVideoParam param;
    private RecyclerView recyclerView;
    private VideoPages pages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksad_profile_tab_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab's param is the one Serializable its arguments carry.
        for (String key : getArguments().keySet()) {
            Serializable value = getArguments().getSerializable(key);
            if (value instanceof ProfileTabVideoParam) {
                param = (ProfileTabVideoParam) value;
            }
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.ksad_profile_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final VideoAdapter adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);
        pages = new VideoPages();
        pages.registerListener(new PagedDataSource.LoadListener() {
            @Override
            public void onStartLoading(boolean firstPage, boolean fromCache) {
            }

            @Override
            public void onFinishLoading(boolean firstPage, boolean fromCache) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(boolean firstPage, int errorCode, String errorMsg) {
            }

            @Override
            public void onCancelled() {
            }
        });
        pages.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pages != null) {
            pages.cancel();
        }
    }

    /** The author's videos of this tab, a page a request. */
    private class VideoPages extends PagedPresenter<AdTemplate, AdResultData> {
        private final SceneImpl scene = new SceneImpl();

        @Override
        protected JsonRequest<NetworkRequest, AdResultData> createRequest() {
            scene.entryScene = param.mEntryScene;
            if (param.mURLPackage != null) {
                scene.urlPackage = param.mURLPackage;
            }
            // As the author feed asks: the author and tab ids travel as the start and end times.
            final ReportRequest.ReportParams params = new ReportRequest.ReportParams();
            params.clientInfo = new SceneExtraInfo(scene);
            params.startTime = param.mAuthorId;
            params.endTime = param.mTabId;
            params.statusInfo = new StatusInfo();
            return new JsonRequest<NetworkRequest, AdResultData>() {
                @Override
                protected NetworkRequest createRequest() {
                    return new ReportRequest(params);
                }

                @Override
                protected AdResultData parseData(String json) throws JSONException {
                    AdResultData resultData = new AdResultData(scene);
                    resultData.parseJson(new JSONObject(json));
                    return resultData;
                }
            };
        }

        @Override
        protected List<AdTemplate> parseItems(AdResultData page, boolean fromCache) {
            return page.adTemplateList;
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ksad_profile_tab_video_item, parent, false);
            return new VideoHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            holder.presenter.bind(new TabVideoPageContext(TabVideoFragment.this,
                    (AdTemplate) pages.getItems().get(position)));
        }

        @Override
        public void onViewRecycled(VideoHolder holder) {
            holder.presenter.recycle();
        }

        @Override
        public int getItemCount() {
            return pages.getItems().size();
        }
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        final TabVideoPresenter presenter = new TabVideoCoverPresenter();

        VideoHolder(View itemView) {
            super(itemView);
            presenter.create(itemView);
        }
    }
}
