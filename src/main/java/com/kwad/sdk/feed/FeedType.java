package com.kwad.sdk.feed;

import com.kwad.sdk.core.response.model.AdTemplate;

/** How a feed ad lays out its text around its picture, by the type the template carries. */
public enum FeedType {
    FEED_TYPE_UNKNOWN(0),
    FEED_TYPE_TEXT_ABOVE(1),
    FEED_TYPE_TEXT_BELOW(2),
    FEED_TYPE_TEXT_IMMERSE(3);

    private final int type;

    FeedType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static FeedType fromInt(int type) {
        for (FeedType feedType : values()) {
            if (feedType.type == type) {
                return feedType;
            }
        }
        return FEED_TYPE_UNKNOWN;
    }

    /** A feed ad shows only in a layout this build knows. */
    public static boolean checkTypeValid(AdTemplate adTemplate) {
        return fromInt(adTemplate.type) != FEED_TYPE_UNKNOWN;
    }
}
