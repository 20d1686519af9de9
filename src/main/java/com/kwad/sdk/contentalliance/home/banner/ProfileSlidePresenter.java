package com.kwad.sdk.contentalliance.home.banner;

/**
 * The slide feed of an author's videos, opened from the author's profile: it starts at the video
 * that was picked in the profile, as a feed opened from a feed list does.
 */
public class ProfileSlidePresenter extends FeedSlidePresenter {
}
