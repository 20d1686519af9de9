/*
 * Converts a PhotoInfo to and from JSON as eight nested section objects. fromJson creates a fresh
 * object for every section and hands it the matching child JSONObject, leaving the section's own
 * fields to its parseJson. toJson writes each section object back under its own key via
 * JsonUtils.putValue. Keys are XOR-encoded runs in encodedTable, rebuilt by decodeText on each
 * call, with reads using entries 0 to 70 and writes 71 to 141.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoInfoParser implements JsonConverter<PhotoInfo> {
    private static short[] encodedTable ={ 6511, 6508, 6526, 6504, 6468, 6499, 6507, 6498, 996, 1019, 1014, 1015, 1021, 987, 1020, 1012, 1021, 5736, 5732, 5757, 5742, 5753, 5698, 5733, 5741, 5732, 6419, 6407, 6406, 6426, 6429, 6400, 6459, 6428, 6420, 6429, 8246, 8240, 8231, 8236, 8230, 8203, 8236, 8228, 8237, 2162, 2154, 2157, 2166, 2157, 2115, 2150, 8835, 8838, 8857, 8842, 8870, 8833, 8841, 8832, 9438, 9439, 9416, 9423, 9455, 9434, 9411, 9433, 9413, 9422, 9423, 4889, 4890, 4872, 4894, 4914, 4885, 4893, 4884, 3920, 3919, 3906, 3907, 3913, 3951, 3912, 3904, 3913, 6012, 6000, 5993, 6010, 5997, 5974, 6001, 6009, 6000, 5158, 5170, 5171, 5167, 5160, 5173, 5134, 5161, 5153, 5160, 6392, 6398, 6377, 6370, 6376, 6341, 6370, 6378, 6371, 7488, 7512, 7519, 7492, 7519, 7537, 7508, 8131, 8134, 8153, 8138, 8166, 8129, 8137, 8128, 4831, 4830, 4809, 4814, 4846, 4827, 4802, 4824, 4804, 4815, 4814, };
    // XOR-decodes the entries [i, j) of encodedTable with key k
    private static String decodeText(int start, int end, int key){char[] c = new char[end - start];for(int index = 0; index<end-start; index++){c[index]=(char)(encodedTable[start + index]^key);}return new String(c);}
    @Override
    public void fromJson(PhotoInfo photoInfo, JSONObject json) {
        // With a null object no section is replaced, so values from an earlier parse survive.
        if (json == null) {
            return;
        }
        // Each section is replaced by a new instance before parsing, so an object the caller kept
        // from a previous parse is no longer attached to photoInfo.
        photoInfo.baseInfo = new PhotoInfo.BaseInfo();
        // optJSONObject returns null when the key is missing or not an object, and that null is
        // passed straight to parseJson.
        photoInfo.baseInfo.parseJson(json.optJSONObject(decodeText(0,8,6413)));
        photoInfo.videoInfo = new PhotoInfo.VideoInfo();
        photoInfo.videoInfo.parseJson(json.optJSONObject(decodeText(8,17,914)));
        photoInfo.coverInfo = new PhotoInfo.CoverInfo();
        photoInfo.coverInfo.parseJson(json.optJSONObject(decodeText(17,26,5643)));
        photoInfo.authorInfo = new PhotoInfo.AuthorInfo();
        photoInfo.authorInfo.parseJson(json.optJSONObject(decodeText(26,36,6514)));
        photoInfo.trendInfo = new TrendInfo();
        photoInfo.trendInfo.parseJson(json.optJSONObject(decodeText(36,45,8258)));
        photoInfo.photoAd = new PhotoInfo.PhotoAd();
        photoInfo.photoAd.parseJson(json.optJSONObject(decodeText(45,52,2050)));
        photoInfo.liveInfo = new LiveInfo();
        photoInfo.liveInfo.parseJson(json.optJSONObject(decodeText(52,60,8943)));
        photoInfo.tubeEpisode = new PhotoInfo.TubeEpisode();
        photoInfo.tubeEpisode.parseJson(json.optJSONObject(decodeText(60,71,9386)));
    }

    @Override
    public JSONObject toJson(PhotoInfo photoInfo, JSONObject json) {
        // Fills and returns the caller's object if one is given, else a new one.
        JSONObject result = json == null ? new JSONObject() : json;
        // Sections are passed as whole objects, so how each becomes JSON is decided inside
        // JsonUtils.putValue.
        JsonUtils.putValue(result, decodeText(71,79,4987), photoInfo.baseInfo);
        JsonUtils.putValue(result, decodeText(79,88,3878), photoInfo.videoInfo);
        JsonUtils.putValue(result, decodeText(88,97,5919), photoInfo.coverInfo);
        JsonUtils.putValue(result, decodeText(97,107,5191), photoInfo.authorInfo);
        JsonUtils.putValue(result, decodeText(107,116,6284), photoInfo.trendInfo);
        JsonUtils.putValue(result, decodeText(116,123,7472), photoInfo.photoAd);
        JsonUtils.putValue(result, decodeText(123,131,8111), photoInfo.liveInfo);
        JsonUtils.putValue(result, decodeText(131,142,4779), photoInfo.tubeEpisode);
        return result;
    }
}
