package com.kwad.sdk.contentalliance.related;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.contentalliance.home.HomeFragment;
import com.kwad.sdk.internal.api.SceneImpl;

/** Hosts the related videos of a photo: the content feed in its related mode. */
public class RelatedVideoDetailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            RelatedVideoDetailParam param =
                    (RelatedVideoDetailParam) getIntent().getSerializableExtra(RelatedVideoDetailLauncher.KEY_PARAM);
            SceneImpl scene = new SceneImpl();
            scene.entryScene = param.mEntryScene;
            HomeFragment fragment = HomeFragment.newInstance(scene);
            fragment.getArguments().putSerializable(HomeFragment.KEY_RELATED_PARAM, param);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commitNow();
        }
    }
}
