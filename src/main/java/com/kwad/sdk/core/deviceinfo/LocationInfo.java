/*
 * Captures the device location from LocationUtils into latitude and longitude and serializes both
 * as a JSON object with two keys. collect() is the only place in this class that fills the fields,
 * and a fresh instance holds 0.0 for each.
 */
package com.kwad.sdk.core.deviceinfo;

import android.location.Location;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.LocationUtils;

import org.json.JSONObject;

public class LocationInfo implements JsonSerializable {
    private static short[] encodedChars = {-25834, -25829, -25842, -25837, -25842, -25841, -25826, -25825, -25572,
            -25569, -25570, -25577, -25575, -25596, -25595, -25580, -25579};

    private double latitude;
    private double longitude;

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public static LocationInfo collect() {
        LocationInfo location = new LocationInfo();
        // When LocationUtils returns null, both coordinates keep their default of 0.0, and toJson
        // still writes them.
        Location l = LocationUtils.getLocation(KsAdSDKImpl.get().getContext());
        if (l != null) {
            location.latitude = l.getLatitude();
            location.longitude = l.getLongitude();
        }
        return location;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        // The two keys come from adjacent slices: (0, 8) gives an 8-char key and (8, 17) a 9-char
        // key, each decoded with its own XOR key.
        JsonUtils.putValue(object, decodeString(0, 8, -25734), this.latitude);
        JsonUtils.putValue(object, decodeString(8, 17, -25488), this.longitude);

        return object;
    }
}
