package com.kwad.sdk.contentalliance.profile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.profile.home.base.ProfilePageContext;
import com.kwad.sdk.contentalliance.profile.home.listener.ProfileUpdateListener;
import com.kwad.sdk.contentalliance.profile.home.model.ProfileResultData;
import com.kwad.sdk.contentalliance.profile.home.presenter.ProfileHeaderPresenter;
import com.kwad.sdk.contentalliance.profile.home.presenter.ProfileTabPresenter;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.ProfileRequest;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.tabs.BaseTabFragment;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerTabItem;
import com.kwad.sdk.mvp.Presenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An author's profile page: the header, then the author's videos under the profile's tab. */
public class ProfileHomeFragment extends BaseTabFragment implements ProfileTabController {
    private final ProfilePageContext pageContext = new ProfilePageContext();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Presenter presenter;
    private JsonRequest<ProfileRequest, ProfileResultData> profileRequest;

    public static ProfileHomeFragment newInstance(ProfileHomeParam param) {
        ProfileHomeFragment fragment = new ProfileHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ProfileHomeLauncher.KEY_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_profile_home_fragment;
    }

    @Override
    protected int getTabStripId() {
        return R.id.ksad_profile_tab_strip;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.ksad_profile_view_pager;
    }

    @Override
    public List<PagerTabItem> getTabs() {
        return new ArrayList<>();
    }

    @Override
    public void setTabItems(List<PagerTabItem> tabItems) {
        setTabs(tabItems);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageContext.homeParam = (ProfileHomeParam) getArguments().getSerializable(ProfileHomeLauncher.KEY_PARAM);
        pageContext.scene = new SceneImpl();
        pageContext.scene.entryScene = pageContext.homeParam.mEntryScene;
        pageContext.tabController = this;
        pageContext.viewPager = viewPager;
        presenter = new Presenter();
        presenter.addPresenter(new ProfileHeaderPresenter());
        presenter.addPresenter(new ProfileTabPresenter());
        presenter.create(view);
        presenter.bind(pageContext);
        requestProfile();
    }

    /** Asks the server for the author's profile and hands it to the page's listeners. */
    private void requestProfile() {
        final SceneExtraInfo sceneInfo = new SceneExtraInfo(pageContext.scene);
        final long authorId = pageContext.homeParam.mAuthorId;
        profileRequest = new JsonRequest<ProfileRequest, ProfileResultData>() {
            @Override
            protected ProfileRequest createRequest() {
                return new ProfileRequest(sceneInfo, authorId);
            }

            @Override
            protected ProfileResultData parseData(String json) throws JSONException {
                ProfileResultData resultData = new ProfileResultData();
                resultData.parseJson(new JSONObject(json));
                return resultData;
            }
        };
        profileRequest.request(new RequestCallback<ProfileRequest, ProfileResultData>() {
            @Override
            public void onSuccess(ProfileRequest request, final ProfileResultData data) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ProfileUpdateListener listener : new ArrayList<>(pageContext.profileListeners)) {
                            listener.onProfileUpdate(data.userProfile);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (profileRequest != null) {
            profileRequest.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
