/*
 * Converts a PhotoComment to and from a flat JSONObject holding thirteen scalar fields. Each JSON
 * key is stored as a run of XOR-encoded numbers in encodedTable and rebuilt by decodeText at every
 * use. fromJson reads through org.json's opt getters, so missing keys yield defaults instead of
 * exceptions, and toJson writes the same thirteen fields through JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoCommentParser implements JsonConverter<PhotoComment> {
    /**
     * Key ranges run back to back: fromJson decodes entries 0 to 107 and toJson entries 108 to
     * 215, so a new field's entries belong after the last range.
     */
    private static short[] encodedTable ={ 9564, 9562, 9549, 9580, 9536, 9538, 9538, 9546, 9537, 9563, 9580, 9536, 9562, 9537, 9563, 2042, 2045, 2022, 7017, 7020, 7022, 7008, 7009, 6982, 7018, 7024, 7019, 7025, 6050, 6079, 6075, 6067, 3512, 3493, 3489, 3497, 3519, 3512, 3501, 3489, 3516, 5576, 5572, 5573, 5599, 5582, 5573, 5599, 2678, 2670, 2665, 2674, 2665, 2649, 2671, 2658, 7646, 7626, 7627, 7639, 7632, 7629, 7648, 7638, 7643, 947, 949, 931, 948, 921, 943, 930, 1620, 1618, 1604, 1619, 1662, 1618, 1604, 1625, 5414, 5418, 5416, 5416, 5408, 5419, 5425, 5402, 5420, 5409, 7879, 7882, 7886, 7883, 7898, 7901, 7875, 7317, 7297, 7296, 7324, 7323, 7302, 7339, 7322, 7317, 7321, 7313, 6666, 6668, 6683, 6714, 6678, 6676, 6676, 6684, 6679, 6669, 6714, 6678, 6668, 6679, 6669, 451, 452, 479, 7089, 7092, 7094, 7096, 7097, 7070, 7090, 7080, 7091, 7081, 4107, 4118, 4114, 4122, 1407, 1378, 1382, 1390, 1400, 1407, 1386, 1382, 1403, 8115, 8127, 8126, 8100, 8117, 8126, 8100, 8401, 8393, 8398, 8405, 8398, 8446, 8392, 8389, 5561, 5549, 5548, 5552, 5559, 5546, 5511, 5553, 5564, 5406, 5400, 5390, 5401, 5428, 5378, 5391, 3304, 3310, 3320, 3311, 3266, 3310, 3320, 3301, 4988, 4976, 4978, 4978, 4986, 4977, 4971, 4928, 4982, 4987, 7273, 7268, 7264, 7269, 7284, 7283, 7277, 8219, 8207, 8206, 8210, 8213, 8200, 8229, 8212, 8219, 8215, 8223, };
    // XOR-decodes the entries [i, j) of encodedTable with key k
    private static String decodeText(int start, int end, int key){char[] c = new char[end - start];for(int index = 0; index<end-start; index++){c[index]=(char)(encodedTable[start + index]^key);}return new String(c);}
    /**
     * Fills the given PhotoComment in place, so the target must be non-null.
     */
    @Override
    public void fromJson(PhotoComment photoComment, JSONObject json) {
        // A null object leaves every existing field value untouched instead of resetting it to a
        // default.
        if (json == null) {
            return;
        }
        // decodeText(0,15,9519) builds a 15-character key from entries 0 to 14, each XORed with
        // 9519; optLong gives 0 if that key is absent or not numeric.
        photoComment.subCommentCount = json.optLong(decodeText(0,15,9519));
        photoComment.hot = json.optBoolean(decodeText(15,18,1938));
        photoComment.likedCount = json.optLong(decodeText(18,28,6917));
        photoComment.time = json.optString(decodeText(28,32,6102));
        photoComment.timestamp = json.optLong(decodeText(32,41,3532));
        // optString gives an empty string rather than null for a missing key.
        photoComment.content = json.optString(decodeText(41,48,5547));
        // Ids are read as longs, and a missing id reads as 0, which cannot be told apart from a
        // stored 0.
        photoComment.photo_id = json.optLong(decodeText(48,56,2566));
        photoComment.author_id = json.optLong(decodeText(56,65,7615));
        photoComment.user_id = json.optLong(decodeText(65,72,966));
        photoComment.user_sex = json.optString(decodeText(72,80,1569));
        photoComment.comment_id = json.optLong(decodeText(80,90,5445));
        photoComment.headurl = json.optString(decodeText(90,97,7855));
        photoComment.author_name = json.optString(decodeText(97,108,7412));
    }

    @Override
    public JSONObject toJson(PhotoComment photoComment, JSONObject json) {
        // When the caller passes an object, it is filled and returned, and keys not written here
        // are kept; only a null argument gets a fresh JSONObject.
        JSONObject result = json == null ? new JSONObject() : json;
        // Write keys come from a range separate from fromJson's, so renaming a field means editing
        // both ranges.
        JsonUtils.putValue(result, decodeText(108,123,6777), photoComment.subCommentCount);
        JsonUtils.putValue(result, decodeText(123,126,427), photoComment.hot);
        JsonUtils.putValue(result, decodeText(126,136,7133), photoComment.likedCount);
        JsonUtils.putValue(result, decodeText(136,140,4223), photoComment.time);
        JsonUtils.putValue(result, decodeText(140,149,1291), photoComment.timestamp);
        JsonUtils.putValue(result, decodeText(149,156,8144), photoComment.content);
        JsonUtils.putValue(result, decodeText(156,164,8353), photoComment.photo_id);
        JsonUtils.putValue(result, decodeText(164,173,5592), photoComment.author_id);
        JsonUtils.putValue(result, decodeText(173,180,5483), photoComment.user_id);
        JsonUtils.putValue(result, decodeText(180,188,3229), photoComment.user_sex);
        JsonUtils.putValue(result, decodeText(188,198,4895), photoComment.comment_id);
        JsonUtils.putValue(result, decodeText(198,205,7169), photoComment.headurl);
        JsonUtils.putValue(result, decodeText(205,216,8314), photoComment.author_name);
        return result;
    }
}
