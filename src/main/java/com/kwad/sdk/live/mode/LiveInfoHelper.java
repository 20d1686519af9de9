package com.kwad.sdk.live.mode;

/** What a live room's requests carry, read from its LiveInfo. */
public final class LiveInfoHelper {
    /** The room's id: its live stream id where that is a number, else 0. */
    public static long getRoomId(LiveInfo liveInfo) {
        try {
            return liveInfo == null ? 0 : Long.parseLong(liveInfo.liveStreamId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The room's token: the tag the server gave the room. */
    public static String getToken(LiveInfo liveInfo) {
        return liveInfo == null ? null : liveInfo.exp_tag;
    }
}
