package com.kwad.sdk.contentalliance.tube.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.R;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.tube.profile.base.TubeProfileContext;
import com.kwad.sdk.contentalliance.tube.profile.page.EpisodePresenter;
import com.kwad.sdk.contentalliance.tube.profile.page.LoadingPresenter;
import com.kwad.sdk.contentalliance.tube.profile.page.TagPresenter;
import com.kwad.sdk.contentalliance.tube.profile.page.TubeInfoPresenter;
import com.kwad.sdk.contentalliance.tube.profile.page.TubeProfileTitlePresenter;
import com.kwad.sdk.contentalliance.tube.profile.page.TubeProfileTrendPresenter;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;

/** A tube's profile page: the title bar, the tube's info and tags, its first episodes and the trending tubes. */
public class TubeProfileFragment extends BaseFragment {
    private final TubeProfileContext profileContext = new TubeProfileContext();
    private Presenter presenter;

    public static TubeProfileFragment newInstance(TubeProfileParam param) {
        TubeProfileFragment fragment = new TubeProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(TubeProfileLauncher.KEY_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksad_tube_profile_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileContext.profileParam = (TubeProfileParam) getArguments().getSerializable(TubeProfileLauncher.KEY_PARAM);
        profileContext.entryInfo = new SceneImpl();
        profileContext.entryInfo.entryScene = profileContext.profileParam.mEntryScene;
        presenter = new Presenter();
        presenter.addPresenter(new TubeProfileTitlePresenter());
        presenter.addPresenter(new TubeInfoPresenter());
        presenter.addPresenter(new TagPresenter());
        presenter.addPresenter(new EpisodePresenter());
        presenter.addPresenter(new TubeProfileTrendPresenter());
        presenter.addPresenter(new LoadingPresenter());
        presenter.create(view);
        presenter.bind(profileContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
