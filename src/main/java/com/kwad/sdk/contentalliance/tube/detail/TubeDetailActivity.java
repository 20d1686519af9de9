package com.kwad.sdk.contentalliance.tube.detail;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Hosts a tube's episode page. */
public class TubeDetailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TubeDetailParam param = (TubeDetailParam) getIntent().getSerializableExtra(TubeDetailLauncher.KEY_PARAM);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, TubeDetailFragment.newInstance(param)).commitNow();
        }
    }
}
