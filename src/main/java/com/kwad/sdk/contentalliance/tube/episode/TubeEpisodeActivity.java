package com.kwad.sdk.contentalliance.tube.episode;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts a tube's episodes as a slide feed: the content feed's page in its drama mode
 * (HomeFragment with the TubeEpisodeDetailParam of the intent, under TubeEpisodeLauncher.KEY_PARAM).
 * The page joins here once HomeFragment builds.
 */
public class TubeEpisodeActivity extends FragmentActivity {
}
