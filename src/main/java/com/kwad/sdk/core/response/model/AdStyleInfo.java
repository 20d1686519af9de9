package com.kwad.sdk.core.response.model;

/** A model that AdStyleInfoJsonParser reads and writes. */
public class AdStyleInfo extends JsonModelBase {
    public PlayDetailInfo playDetailInfo = new PlayDetailInfo();
    public PlayEndInfo playEndInfo = new PlayEndInfo();
    public FeedAdInfo feedAdInfo = new FeedAdInfo();

    /** A model that PlayDetailInfoParser reads and writes. */
    public static class PlayDetailInfo extends JsonModelBase {
        public int type;
        public DetailWebCardInfo detailWebCardInfo = new DetailWebCardInfo();
        public DetailTopToolBarInfo detailTopToolBarInfo = new DetailTopToolBarInfo();
        public ActionBarInfo actionBarInfo = new ActionBarInfo();
        public PatchAdInfo patchAdInfo = new PatchAdInfo();
        public WidgetAdInfo widgetAdInfo = new WidgetAdInfo();

        /** A model that ActionBarInfoParser reads and writes. */
        public static class ActionBarInfo extends JsonModelBase {
            public long translateBtnShowTime;
            public long lightBtnShowTime;
            public long cardShowTime;
        }

        /** A model that DetailTopToolBarInfoJsonParser reads and writes. */
        public static class DetailTopToolBarInfo extends JsonModelBase {
            public long callButtonShowTime;
            public String callButtonDescription;
            public String rewardIconUrl;
            public String rewardCallDescription;
        }

        /** A model that DetailWebCardInfoJsonParser reads and writes. */
        public static class DetailWebCardInfo extends JsonModelBase {
            public long maxTimeOut;
            public long typeLandscape;
            public long typePortrait;
            public String cardUrl;
            public String cardData;
            public long cardShowTime;
        }

        /** A model that PatchAdInfoJsonParser reads and writes. */
        public static class PatchAdInfo extends JsonModelBase {
            public String weakStyleIcon;
            public String weakStyleTitle;
            public String weakStyleDownloadingTitle;
            public String weakStyleAdMark;
            public long weakStyleAppearTime;
            public boolean weakStyleEnableClose;
            public int typePortrait;
            public String strongStyleCardUrl;
            public long strongStyleAppearTime;
            public String strongStyleTitle;
            public String strongStyleSubTitle;
            public String strongStyleAdMark;
            public boolean strongStyleEnableClose;
        }

        /** A model that WidgetAdInfoConverter reads and writes. */
        public static class WidgetAdInfo extends JsonModelBase {
            public String widgetAdIcon;
            public String downloadStartLabel;
            public String downloadOngoingLabel;
            public String downloadResumeLabel;
            public String installAppLabel;
            public String openAppLabel;
            public int type;
        }
    }

    /** A model that PlayEndInfoParser reads and writes. */
    public static class PlayEndInfo extends JsonModelBase {
        public int type;
        public int showLandingPage3;
        public AdWebCardInfo adWebCardInfo = new AdWebCardInfo();
        public EndTopToolBarInfo endTopToolBarInfo = new EndTopToolBarInfo();
        public HorizontalPatchAdInfo horizontalPatchAdInfo = new HorizontalPatchAdInfo();

        /** A model that AdWebCardInfoParser reads and writes. */
        public static class AdWebCardInfo extends JsonModelBase {
            public long typeLandscape;
            public long typePortrait;
            public String cardUrl;
            public String cardData;
            public int cardShowPlayCount;
            public long cardShowTime;
            public long cardDelayTime;
        }

        /** A model that EndTopToolBarInfoConverter reads and writes. */
        public static class EndTopToolBarInfo extends JsonModelBase {
            public String callButtonDescription;
            public String rewardIconUrl;
        }

        /** A model that PlayEndHorizontalPatchAdInfoParser reads and writes. */
        public static class HorizontalPatchAdInfo extends JsonModelBase {
            public String patchCardUrl;
        }
    }

    /** A model that FeedAdInfoConverter reads and writes. */
    public static class FeedAdInfo extends JsonModelBase {
        public String templateConfig;
        public double heightRatio;
    }
}
