package com.kwad.sdk.contentalliance.tube.episode;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.contentalliance.home.HomeFragment;
import com.kwad.sdk.internal.api.SceneImpl;

/** Hosts a tube's episodes as a slide feed: the content feed's page in its drama mode. */
public class TubeEpisodeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TubeEpisodeDetailParam param = (TubeEpisodeDetailParam) getIntent().getSerializableExtra(TubeEpisodeLauncher.KEY_PARAM);
            SceneImpl scene = new SceneImpl();
            scene.entryScene = param.mEntryScene;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeFragment.newInstance(scene, param)).commitNow();
        }
    }
}
