/*
 * Maps the player type and behavior integers of a VideoPlayerStatus to and from a JSONObject. Keys
 * are rebuilt on each call by XOR-decoding slices of encodedChars: reading uses slices 0-16 and
 * 17-37, and writing uses 37-53 and 53-73. The single element at index 16 decodes to the text of
 * the default value for behavior.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class VideoPlayerStatusConverter implements JsonConverter<VideoPlayerStatus> {
    private static short[] encodedChars = {8628, 8591, 8624, 8637, 8636, 8630, 8585, 8629, 8632, 8608, 8636, 8619, 8589, 8608, 8617, 8636, 9056, 5553, 5514, 5557, 5560, 5561, 5555, 5516, 5552, 5565, 5541, 5561, 5550, 5534, 5561, 5556, 5565, 5546, 5557, 5555, 5550, 6480, 6507, 6484, 6489, 6488, 6482, 6509, 6481, 6492, 6468, 6488, 6479, 6505, 6468, 6477, 6488, 2934, 2893, 2930, 2943, 2942, 2932, 2891, 2935, 2938, 2914, 2942, 2921, 2905, 2942, 2931, 2938, 2925, 2930, 2932, 2921};

    // XOR-decodes the slice [start, end) of encodedChars with the given mask
    private static String decodeChars(int start, int end, int mask) {
        // The caller must pass start <= end within the array. A reversed pair throws
        // NegativeArraySizeException, and an end past the array throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(VideoPlayerStatus videoPlayerStatus, JSONObject json) {
        if (json != null) {
            // Type falls back to optInt's default of 0 when the key is missing, while behavior
            // falls back to the parsed default set up on the next line.
            videoPlayerStatus.mVideoPlayerType = json.optInt(decodeChars(0, 16, 8665));
            // The one-char slice is parsed with new Integer and then unboxed, so parsing throws
            // NumberFormatException if the decoded char is not a digit.
            int intValue = new Integer(decodeChars(16, 17, 9041));
            videoPlayerStatus.mVideoPlayerBehavior = json.optInt(decodeChars(17, 37, 5596), intValue);
        }
    }

    @Override
    public JSONObject toJson(VideoPlayerStatus videoPlayerStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeChars(37, 53, 6461), videoPlayerStatus.mVideoPlayerType);
        JsonUtils.putValue(json, decodeChars(53, 73, 2843), videoPlayerStatus.mVideoPlayerBehavior);
        return json;
    }
}
