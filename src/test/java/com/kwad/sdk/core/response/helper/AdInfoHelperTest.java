package com.kwad.sdk.core.response.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class AdInfoHelperTest {
    /** A template as the ad server sends it: JSON text with one ad of the given operation type. */
    private static AdTemplate parsedTemplate(int operationType, String deeplinkUrl) throws Exception {
        AdTemplate template = new AdTemplate();
        template.realShowType = 2;
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.adDescription = "Clear skies all week";
        adInfo.adBaseInfo.appName = "Forecast Pal";
        adInfo.adBaseInfo.adOperationType = operationType;
        adInfo.adConversionInfo.h5Url = "http://127.0.0.1/landing";
        adInfo.adConversionInfo.deeplinkUrl = deeplinkUrl;
        adInfo.adStyleInfo.playEndInfo.showLandingPage3 = 1;
        template.adInfoList.add(adInfo);
        AdTemplate parsed = new AdTemplate();
        parsed.parseJson(new JSONObject(template.toJson().toString()));
        return parsed;
    }

    @Test
    public void answersTitleAndKindFromAParsedTemplate() throws Exception {
        AdTemplate download = parsedTemplate(1, null);
        assertEquals("Clear skies all week", AdTemplateUtils.getTitle(download));
        assertEquals(1, AdInfoHelper.getOperationType(AdTemplateUtils.getFirstAdInfo(download)));
        assertTrue(AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(download)));
        assertFalse(AdTemplateUtils.shouldShowLandingPage(download));

        AdTemplate landing = parsedTemplate(2, null);
        assertEquals(2, AdInfoHelper.getOperationType(AdTemplateUtils.getFirstAdInfo(landing)));
        assertTrue(AdTemplateUtils.shouldShowLandingPage(landing));
    }

    @Test
    public void anUnknownKindOrADeeplinkIsNoLandingPage() throws Exception {
        assertEquals(0, AdInfoHelper.getOperationType(AdTemplateUtils.getFirstAdInfo(parsedTemplate(7, null))));
        assertFalse(AdTemplateUtils.shouldShowLandingPage(parsedTemplate(2, "app://open")));
    }
}
