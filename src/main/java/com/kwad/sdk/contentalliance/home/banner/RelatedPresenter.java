package com.kwad.sdk.contentalliance.home.banner;

/**
 * The related feed (page scene 10): as the slide feed of a picked list item does, it starts at the
 * related video picked in the related grid once the grid's list is in.
 */
public class RelatedPresenter extends FeedSlidePresenter {
}
