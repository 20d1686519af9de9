package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.response.model.JsonModelBase;

import java.util.ArrayList;
import java.util.List;

/** A model that LiveInfoParser reads and writes. */
public class LiveInfo extends JsonModelBase {
    public String liveStreamId;
    public User user = new User();
    public String playInfo;
    public String audienceCount;
    public String caption;
    public List<CoverThumbnailUrl> cover_thumbnail_urls = new ArrayList<>();
    public String exp_tag;
    /** The cursor of the feed page this room came in; not part of its JSON. */
    public transient String pcursor;

    /** A model that CoverThumbnailUrlJsonParser reads and writes. */
    public static class CoverThumbnailUrl extends JsonModelBase {
        public String cdn;
        public String url;
        public String urlPattern;
    }

    /** A model that LiveUserParser reads and writes. */
    public static class User extends JsonModelBase {
        public List<HeadUrl> headurls = new ArrayList<>();
        public long user_id;
        public String user_name;

        /** A model that HeadUrlConverter reads and writes. */
        public static class HeadUrl extends JsonModelBase {
            public String cdn;
            public String url;
        }
    }
}
