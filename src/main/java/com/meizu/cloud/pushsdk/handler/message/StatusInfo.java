/*
 * Carries a title, content, an enabled flag, an image URL and a target URL. parseStatus fills the
 * first three from a JSON object, while the two URLs are set only through their setters.
 * writeToParcel and the Parcel constructor carry all five fields in the same order, and keys and
 * log texts come from decrypt over the static table.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusInfo implements Parcelable{

    /**
     * Source data for this class's string constants; each decrypt call reads a fixed slice, so
     * editing entries moves later slices.
     */
    private static short[] encodedChars = { 3272, 3277, 3275, 3280, 3325, 3264, 3276, 3274, 3289, 4541, 4512, 4516,
            4524, 6142, 6123, 6137, 6113, 6083, 6126, 730, 733, 712, 733, 704, 714, 730, 3553, 3505, 3488, 3507,
            3506, 3492, 3553, 3506, 3509, 3488, 3509, 3496, 3490, 3506, 3553, 3500, 3492, 3506, 3506, 3488, 3494,
            3492, 3553, 3492, 3507, 3507, 3502, 3507, 3553, 3951, 3950, 3873, 3938, 3950, 3951, 3957, 3955, 3950,
            3949, 3873, 3954, 3957, 3936, 3957, 3944, 3938, 3954, 3873, 3938, 3936, 3951, 3873, 3953, 3936, 3955,
            3954, 3940, 3873, 29644, 29675, 29694, 29675, 29686, 29692, 29676, 29668, 29675, 29694, 29676, 29684,
            29654, 29691, 29602, 29624, 18274, 18286, 18234, 18215, 18211, 18219, 18291, 18281, 24009, 24005, 23957,
            23952, 23958, 23949, 23968, 23965, 23953, 23959, 23940, 24024, 30521, 30517, 30577, 30576, 30563, 30588,
            30582, 30576, 30556, 30577, 30504, 30514, 30553, 30549, 30470, 30480, 30468, 30524, 30481, 30536, 30546 };

    // Decodes an XOR-obfuscated string stored in encodedChars
    private static String decrypt(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }

    private String title;
    private String content;
    /**
     * Stays false unless parseStatus finds the flag set to 0 or a caller uses setEnabled.
     */
    private boolean enabled = false;
    private String imageUrl;
    private String targetUrl;

    public StatusInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: title, content, enabled byte, image URL, target
     * URL.
     */
    protected StatusInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        enabled = in.readByte() != 0;
        imageUrl = in.readString();
        targetUrl = in.readString();
    }

    /**
     * Always returns a StatusInfo and never null. A null extra is logged and gives an empty
     * status. A JSON error is logged and keeps the fields set before it, in the order title,
     * content, enabled.
     */
    public static StatusInfo parseStatus(JSONObject extra) {
        final String enabledKey = decrypt(0, 9, 3256);
        final String contentKey = decrypt(9, 13, 4553);
        final String titleKey = decrypt(13, 19, 6026);
        StatusInfo status = new StatusInfo();
        String tag = decrypt(19, 26, 681);
        try {
            if(extra != null) {
                if (!extra.isNull(titleKey)) {
                    status.setTitle(extra.getString(titleKey));
                }
                if (!extra.isNull(contentKey)) {
                    status.setContent(extra.getString(contentKey));
                }
                if (!extra.isNull(enabledKey)) {
                    // The flag is inverted from the number: 0 gives true, and any other value,
                    // such as 1, gives false; a non-integer throws and is caught, leaving title
                    // and content as already set.
                    status.setEnabled(extra.getInt(enabledKey) == 0);
                }
            } else {
                DebugLogger.e(tag, decrypt(55, 84, 3841) );
            }
        } catch (JSONException e) {
            DebugLogger.e(tag, decrypt(26, 55, 3521) + e.getMessage());
        }
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * parseStatus never sets the image or target URL, so both stay null unless these setters are
     * called.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Labels are decoded on each call; string fields end with a quote, while enabled is
        // appended without one.
        final String titleLabel = decrypt(84, 100, 29599);
        final String contentLabel = decrypt(100, 108, 18254);
        final String enabledLabel = decrypt(108, 120, 24037);
        final String imageUrlLabel = decrypt(120, 132, 30485);
        final String targetUrlLabel = decrypt(132, 141, 30581);
        return titleLabel + title + '\'' +
                contentLabel + content + '\'' +
                enabledLabel + enabled +
                imageUrlLabel + imageUrl + '\'' +
                targetUrlLabel + targetUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
    }

    /**
     * Required by Parcelable; each Parcel goes to the protected constructor.
     */
    public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {

        @Override
        public StatusInfo createFromParcel(Parcel source) {
            return new StatusInfo(source);
        }

        @Override
        public StatusInfo[] newArray(int size) {
            return new StatusInfo[size];
        }
    };
}
