package com.kwad.sdk.contentalliance.tube.profile;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Hosts a tube's profile page. */
public class TubeProfileActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TubeProfileParam param = (TubeProfileParam) getIntent().getSerializableExtra(TubeProfileLauncher.KEY_PARAM);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, TubeProfileFragment.newInstance(param)).commitNow();
        }
    }
}
