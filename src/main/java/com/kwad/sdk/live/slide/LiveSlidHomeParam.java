package com.kwad.sdk.live.slide;

import java.io.Serializable;

/** What opens the live feed: whether it comes from the live square, and the room to start at. */
public class LiveSlidHomeParam implements Serializable {
    public boolean mIsFromLiveSquare;
    public int mSelectedPosition;
}
