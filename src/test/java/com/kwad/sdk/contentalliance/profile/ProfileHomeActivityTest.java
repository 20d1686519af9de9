package com.kwad.sdk.contentalliance.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeActivity;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;


/** An author's profile page, opened as the side panel opens it, shows the author the server holds and the author's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ProfileHomeActivityTest {
    private static final long AUTHOR_ID = 4242L;

    @Test
    public void theProfilePageShowsTheAuthorsNameAndVideos() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        ProfileHomeParam param = new ProfileHomeParam();
        param.mAuthorId = AUTHOR_ID;
        Activity from = Robolectric.setupActivity(Activity.class);
        ProfileHomeLauncher.launch(from, param);
        Intent started = shadowOf(from).getNextStartedActivity();
        final Activity page = Robolectric.buildActivity(ProfileHomeActivity.class, started).setup().get();

        final TextView name = page.findViewById(R.id.ksad_profile_author_name);
        StandInApp.waitFor(() -> name.getText().length() > 0);
        assertEquals(KuaishouArea.authorNameOf(AUTHOR_ID), name.getText().toString());

        StandInApp.waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.ksad_profile_video_list);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = page.findViewById(R.id.ksad_profile_video_list);
        assertEquals(KuaishouArea.AUTHOR_VIDEOS, list.getAdapter().getItemCount());
    }
}
