/*
 * Collects an app id, app key, push id and package name through a chained Builder and turns them
 * into a JSON string with JsonBuilder. The Builder-taking constructor turns null or empty values
 * into "", so built requests hold no null fields. The public no-arg constructor leaves all four
 * fields null.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.common.json.JsonBuilder;

public class PushRequest {

    private String appId;
    private String appKey;
    private String pushId;
    private String packageName;

    /**
     * Each setter returns the same Builder so calls can chain. build may be called more than once,
     * and each call makes a new PushRequest from the builder's current fields.
     */
    public static class Builder {

        private String appId;
        private String appKey;
        private String pushId;
        private String packageName;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PushRequest build() {
            return new PushRequest(this);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public PushRequest() {

    }

    public PushRequest(Builder builder) {
        // TextUtils.isEmpty is true for both null and "", so either input is stored as "".
        appId = !TextUtils.isEmpty(builder.appId) ? builder.appId : "";
        appKey = !TextUtils.isEmpty(builder.appKey) ? builder.appKey : "";
        pushId = !TextUtils.isEmpty(builder.pushId) ? builder.pushId : "";
        packageName = !TextUtils.isEmpty(builder.packageName) ? builder.packageName : "";
    }

    /**
     * The four keys come from adjoining slices of encodedChars, 0–7, 7–13, 13–27 and 27–36, and
     * are decoded again on every toJson call.
     */
    public String toJson() {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put(decrypt(0, 7, 517), appId);
        jsonBuilder.put(decrypt(7, 13, 3755), appKey);
        jsonBuilder.put(decrypt(13, 27, 2333), pushId);
        jsonBuilder.put(decrypt(27, 36, 2561), packageName);
        return jsonBuilder.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPackageName() {
        return packageName;
    }
    
    private static short[] encodedChars = new short[]{625, 612, 630, 622, 602, 620, 609, 3800, 3790, 3802, 3828,
	 3778, 3791, 2413, 2408, 2414, 2421, 2370, 2409, 2420, 2416, 2424, 2414, 2409, 2428, 2416, 2413, 2661,
	 2660, 2679, 2664, 2658, 2660, 2654, 2664, 2661};

    // XOR-decodes the slice [word1, word2) of encodedChars with the given key
    private static String decrypt(final int word1, final int word2, final int first) {     
        final char[] token = new char[word2 - word1];
        for (int i = 0; i < word2 - word1; i++) {
        	token[i] = (char) (encodedChars[word1 + i] ^ first);
        }
        return new String(token);
    }

}
