package com.kwad.sdk.core.json;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.json.adapter.*;
import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.collector.detect.DetectResult;
import com.kwad.sdk.collector.detect.NetworkTypeInfo;
import com.kwad.sdk.collector.detect.SensorInfo;
import com.kwad.sdk.core.config.item.InsertScreenConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.ProfileGuideConfigItem;
import com.kwad.sdk.core.deviceinfo.DeviceStateInfo;
import com.kwad.sdk.core.deviceinfo.PairInfo;
import com.kwad.sdk.core.deviceinfo.model.IntTripleInfo;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.ReportData;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AggregatePageEntranceInfo;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.core.response.model.PreloadData;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.core.response.model.ResponseInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.core.webview.jshandler.DownloadJsHandler;
import com.kwad.sdk.core.webview.jshandler.InfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsBridgeHandler;
import com.kwad.sdk.core.webview.jshandler.JsCallHandler;
import com.kwad.sdk.core.webview.jshandler.JsHandlerRegistry;
import com.kwad.sdk.core.webview.jshandler.JsReportHandler;
import com.kwad.sdk.core.webview.jshandler.JsValueHandler.JsHandlerNumberParams;
import com.kwad.sdk.core.webview.jshandler.JsValueHandler.JsHandlerStringParams;
import com.kwad.sdk.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionAuthor;
import com.kwad.sdk.emotion.model.EmotionCode;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.home.download.HomeApkBannerData;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Links each model class to the adapter in core.json.adapter that reads and writes it;
 * JsonModelBase looks its adapter up here.
 */
public class JsonAdapterRegistry {
    private static final Map<Class<?>, JsonConverter> CONVERTERS = new HashMap<>();

    static {
        register(ABParams.class, new ABParamsJsonParser());
        register(AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new ActionBarInfoParser());
        register(AdInfo.AdAggregateInfo.class, new AdAggregateInfoConverter());
        register(AdInfo.AdBaseInfo.class, new AdBaseInfoParser());
        register(AdInfo.AdConversionInfo.class, new AdConversionInfoParser());
        register(AdInfo.class, new AdInfoJsonParser());
        register(AdInfo.AdMaterialInfo.class, new AdMaterialInfoJsonParser());
        register(AdInfo.AdPreloadInfo.class, new AdPreloadInfoJsonParser());
        register(AdInfo.AdSplashInfo.class, new AdSplashInfoJsonParser());
        register(AdStyleInfo.class, new AdStyleInfoJsonParser());
        register(AdTemplate.class, new AdTemplateParser());
        register(AdInfo.AdTrackInfo.class, new AdTrackInfoParser());
        register(AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new AdWebCardInfoParser());
        register(AdInfo.AdvertiserInfo.class, new AdvertiserInfoParser());
        register(AggregatePageEntranceInfo.class, new AggregatePageEntranceInfoParser());
        register(CDNUrl.class, new CdnUrlParser());
        register(DetectResult.class, new CollectorInfoConverter());
        register(SensorInfo.class, new CollectorItemJsonParser());
        register(NetworkTypeInfo.class, new CollectorPairJsonParser());
        register(PhotoInfo.CoverInfo.class, new CoverInfoJsonParser());
        register(LiveInfo.CoverThumbnailUrl.class, new CoverThumbnailUrlJsonParser());
        register(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new DetailTopToolBarInfoJsonParser());
        register(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new DetailWebCardInfoJsonParser());
        register(DownloadParams.class, new DownloadParamsJsonParser());
        register(AdInfo.DownloadSafeInfo.class, new DownloadSafeInfoJsonParser());
        register(EmotionAuthor.class, new EmotionAuthorJsonParser());
        register(EmotionCode.class, new EmotionCodeJsonParser());
        register(EmotionInfo.class, new EmotionInfoJsonParser());
        register(EmotionPackage.class, new EmotionPackageConverter());
        register(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new EndTopToolBarInfoConverter());
        register(AdStyleInfo.FeedAdInfo.class, new FeedAdInfoConverter());
        register(JsHandlerRegistry.HandlerResult.class, new HandlerResultConverter());
        register(LiveInfo.User.HeadUrl.class, new HeadUrlConverter());
        register(HomeApkBannerData.class, new HomeApkBannerJsonParser());
        register(InsertScreenConfigItem.InsertScreenConfig.class, new InsertScreenConfigParser());
        register(InstallActivateReminderConfigItem.InstallActivateReminderConfig.class, new InstallActivateReminderConfigParser());
        register(IntTripleInfo.class, new IntTripleInfoParser());
        register(InfoHandler.HandlerInfo.class, new JsHandlerInfoParser());
        register(JsReportHandler.JsHandlerIntParams.class, new JsHandlerIntParamsParser());
        register(JsHandlerNumberParams.class, new JsHandlerNumberParamsParser());
        register(JsBridgeHandler.JsHandlerResult.class, new JsHandlerResultParser());
        register(JsHandlerStringParams.class, new JsHandlerStringParamsParser());
        register(JsCallHandler.NumberResult.class, new JsNumberResultParser());
        register(JsCallHandler.Payload.class, new JsPayloadParser());
        register(DownloadJsHandler.ActionParams.class, new JsResultParser());
        register(LiveInfo.class, new LiveInfoParser());
        register(ReportAction.LiveLogInfo.class, new LiveLogInfoParser());
        register(LiveInfo.User.class, new LiveUserParser());
        register(AdInfo.AdMaterialInfo.MaterialFeature.class, new MaterialFeatureJsonParser());
        register(AdInfo.MaterialSize.class, new MaterialSizeJsonParser());
        register(PageInfo.class, new PageInfoJsonParser());
        register(AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new PatchAdInfoJsonParser());
        register(PhotoInfo.PhotoAd.class, new PhotoAdJsonParser());
        register(PhotoInfo.AuthorInfo.class, new PhotoAuthorInfoParser());
        register(PhotoInfo.BaseInfo.class, new PhotoBaseInfoParser());
        register(PhotoComment.class, new PhotoCommentParser());
        register(PhotoInfo.class, new PhotoInfoParser());
        register(AdStyleInfo.PlayDetailInfo.class, new PlayDetailInfoParser());
        register(AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo.class, new PlayEndHorizontalPatchAdInfoParser());
        register(AdStyleInfo.PlayEndInfo.class, new PlayEndInfoParser());
        register(AdInfo.PlayableStyleInfo.class, new PlayableStyleInfoParser());
        register(PreloadData.class, new PreloadDataJsonParser());
        register(SplashPreloadManager.PreLoadItem.class, new PreloadItemParser());
        register(ProfileGuideConfigItem.ProfileGuideConfig.class, new ProfileGuideConfigJsonParser());
        register(ReportAction.ExtraInfo.class, new ReportActionItemParser());
        register(ReportAction.class, new ReportActionParser());
        register(ReportData.ReportDetail.class, new ReportDetailParser());
        register(AdLogReporter.ReportInfo2.class, new ReportInfoConverter());
        register(ReportInfo.class, new ReportInfoJsonParser());
        register(ResponseInfo.class, new ResponseInfoConverter());
        register(SceneImpl.class, new SceneImplJsonParser());
        register(PhotoShareInfo.ShareUrlInfo.class, new ShareUrlInfoJsonParser());
        register(SplashPreloadManager.PreLoadPara.class, new SplashPreLoadParaJsonParser());
        register(PairInfo.class, new StringPairJsonParser());
        register(SdkConfigData.TemplateConfig.class, new TemplateConfigJsonParser());
        register(SdkConfigData.TemplateConfigMap.class, new TemplateConfigMapJsonParser());
        register(TrendInfo.class, new TrendInfoParser());
        register(PhotoInfo.TubeEpisode.class, new TubeEpisodeParser());
        register(URLPackage.class, new URLPackageParser());
        register(AppStatusRules.UploadConfig.class, new UploadConfigParser());
        register(PhotoInfo.VideoInfo.class, new VideoInfoParser());
        register(VideoPlayerStatus.class, new VideoPlayerStatusConverter());
        register(WebCardVideoPositionHandler.VideoPosition.class, new VideoPositionConverter());
        register(DeviceStateInfo.StreamVolumeInfo.class, new StreamVolumeInfoParser());
        register(AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new WidgetAdInfoConverter());
    }

    private static <T extends JsonSerializable> void register(Class<T> type, JsonConverter<T> converter) {
        CONVERTERS.put(type, converter);
    }

    /** The adapter of type or of its nearest superclass that has one. */
    public static JsonConverter get(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            JsonConverter converter = CONVERTERS.get(c);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("no JSON adapter for " + type.getName());
    }
}
