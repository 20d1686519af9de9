package com.kwad.sdk.core.json;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonAdapterRegistryTest {
    @Test
    public void adTemplateWithNestedAdInfoRoundTripsThroughItsAdapters() {
        AdTemplate template = new AdTemplate();
        template.posId = 4001L;
        template.mUniqueId = "u-1";
        template.mAdScene.posId = 4001L;
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.appName = "Forecast Pal";
        adInfo.adBaseInfo.creativeId = 9L;
        adInfo.adBaseInfo.appImageUrl.add("http://127.0.0.1/shot.png");
        adInfo.adConversionInfo.appDownloadUrl = "http://127.0.0.1/pal.apk";
        AdInfo.AdMaterialInfo.MaterialFeature feature = new AdInfo.AdMaterialInfo.MaterialFeature();
        feature.materialUrl = "http://127.0.0.1/cover.jpg";
        feature.videoWidth = 720;
        adInfo.adMaterialInfo.materialFeatureList.add(feature);
        AdInfo.AdTrackInfo track = new AdInfo.AdTrackInfo();
        track.type = 2;
        track.urls.add("http://127.0.0.1/track");
        adInfo.adTrackInfoList.add(track);
        adInfo.adStyleInfo.playDetailInfo.patchAdInfo.weakStyleTitle = "weak";
        template.adInfoList.add(adInfo);

        AdTemplate parsed = new AdTemplate();
        parsed.parseJson(template.toJson());
        JSONObject written = parsed.toJson();
        AdTemplate again = new AdTemplate();
        again.parseJson(written);

        assertEquals(written.toString(), again.toJson().toString());
        assertEquals(4001L, again.posId);
        assertEquals("u-1", again.mUniqueId);
        assertEquals(4001L, again.mAdScene.posId);
        AdInfo parsedInfo = again.adInfoList.get(0);
        assertEquals("Forecast Pal", parsedInfo.adBaseInfo.appName);
        assertEquals(9L, parsedInfo.adBaseInfo.creativeId);
        assertEquals("http://127.0.0.1/shot.png", parsedInfo.adBaseInfo.appImageUrl.get(0));
        assertEquals("http://127.0.0.1/pal.apk", parsedInfo.adConversionInfo.appDownloadUrl);
        assertEquals("http://127.0.0.1/cover.jpg", parsedInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
        assertEquals(720, parsedInfo.adMaterialInfo.materialFeatureList.get(0).videoWidth);
        assertEquals("http://127.0.0.1/track", parsedInfo.adTrackInfoList.get(0).urls.get(0));
        assertEquals("weak", parsedInfo.adStyleInfo.playDetailInfo.patchAdInfo.weakStyleTitle);
    }
}
