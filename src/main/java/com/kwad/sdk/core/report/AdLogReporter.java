package com.kwad.sdk.core.report;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.utils.ClickUtils;

import org.json.JSONObject;

public class AdLogReporter {
    private static final String TAG = "AdLogReporter";

    /** A model that ReportInfoConverter reads and writes. */
    public static class ReportInfo2 extends JsonModelBase {
        public int type;
        public String content;
    }

    /** The ad's download dialog was closed; it goes to the log. */
    public static void reportDialogClose(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "download dialog closed for the ad of position " + adTemplate.posId);
    }

    /** The item page's web card had not loaded when it was due; it goes to the log. */
    public static void reportWebCardLoadFail(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "web card not loaded for the ad of position " + adTemplate.posId);
    }

    /** The home feed's ad page was not shown when asked; it goes to the log. */
    public static void reportWebPageUnavailable(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "ad page unavailable for the ad of position " + adTemplate.posId);
    }

    /** The ad was shown, by the SDK's show type (89: under the comment list). */
    public static void reportAdShow(AdTemplate adTemplate, int showType) {
        KsLogger.debug(TAG, "ad of position " + adTemplate.posId + " shown as " + showType);
    }

    /** The ad was tapped at position (1: the reward page's action bar) at coords (x, y); it goes to the log. */
    public static void reportClick(AdTemplate adTemplate, int position, int[] coords, JSONObject reportExtra) {
        KsLogger.debug(TAG, "ad of position " + adTemplate.posId + " tapped at " + position + " (" + coords[0] + ","
                + coords[1] + ") " + reportExtra);
    }

    /** The ad was tapped at the page's position, as the page reports it (with no click info). */
    public static void reportClick(AdTemplate adTemplate, int position, ClickUtils.ClickInfo clickInfo) {
        KsLogger.debug(TAG, "ad of position " + adTemplate.posId + " tapped at " + position + " in its page");
    }

    /** The playable page of the ad was loaded. */
    public static void reportPlayableLoad(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "playable page loaded for the ad of position " + adTemplate.posId);
    }

    /** The playable page of the ad reported itself ready and shows. */
    public static void reportPlayableShown(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "playable page shown for the ad of position " + adTemplate.posId);
    }

    /** The ad in the comment list at position was tapped at coords (x, y). */
    public static void reportCommentAdClick(AdTemplate adTemplate, int position, int[] coords) {
        KsLogger.debug(TAG, "comment ad " + position + " of position " + adTemplate.posId + " tapped at "
                + coords[0] + "," + coords[1]);
    }

    /** The ad was shown (once per template); extra carries what the caller adds. */
    public static void reportPv(AdTemplate adTemplate, org.json.JSONObject extra) {
        adTemplate.mPvReported = true;
        KsLogger.debug(TAG, "ad of position " + adTemplate.posId + " shown" + (extra == null ? "" : " " + extra));
    }

    /** An action on the ad, by the SDK's action type (106: its widget in the item page tapped). */
    public static void reportAction(AdTemplate adTemplate, int actionType) {
        KsLogger.debug(TAG, "ad of position " + adTemplate.posId + " action " + actionType);
    }
}
