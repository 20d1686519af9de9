package com.kwad.sdk.contentalliance.trends;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.contentalliance.home.HomeFragment;
import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONArray;

/** Hosts the trends page: the content feed in its trends mode, at the trend picked. */
public class TrendsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TrendsParams params = (TrendsParams) getIntent().getSerializableExtra(TrendsLauncher.KEY_PARAMS);
            SceneImpl scene = new SceneImpl();
            scene.posId = params.mEntryScene;
            scene.entryScene = params.mEntryScene;
            HomeFragment fragment = HomeFragment.newInstance(scene);
            JSONArray trends = new JSONArray();
            if (params.trendInfo != null) {
                trends.put(params.trendInfo.toJson());
                fragment.getArguments().putString(HomeFragment.KEY_TRENDS_INFO, params.trendInfo.toJson().toString());
            }
            fragment.getArguments().putString(HomeFragment.KEY_TRENDS, trends.toString());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }
}
