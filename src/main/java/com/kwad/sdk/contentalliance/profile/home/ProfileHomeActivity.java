package com.kwad.sdk.contentalliance.profile.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Hosts an author's profile page. */
public class ProfileHomeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ProfileHomeParam param = (ProfileHomeParam) getIntent().getSerializableExtra(ProfileHomeLauncher.KEY_PARAM);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ProfileHomeFragment.newInstance(param)).commitNow();
        }
    }
}
