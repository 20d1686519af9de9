package com.kwad.sdk.contentalliance.home.banner;

/**
 * The feed opened from a content entry (the default mode with an entry record): it starts at the
 * item the user picked in the entry, as a feed opened from a feed list does.
 */
public class EntryPresenter extends FeedSlidePresenter {
}
