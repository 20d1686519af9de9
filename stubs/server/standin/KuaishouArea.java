package standin;

import com.kwad.sdk.core.crypto.SecurityRouter;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CommentResponse;
import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.core.response.model.TrendListResultData;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Kuaishou SDK's config and ad servers (an ad service), at the plain paths under
 * {@code /ksad/} that the SDK's ApiEndpoints names. A request body comes encrypted through the codec
 * the SDK's SecurityRouter chose; the stand-in reads it, and writes its answers (but the crash-log
 * server's), through that same codec, as the client sends and reads them. A content entry load (which
 * the program marks in its status info) gets the entry of its scene's position, not a feed page.
 * The config request gets this stand-in's small config; an ad request gets templates made from the
 * scene it carries: as many as it asks for, up to what the stand-in holds for that ad position (none
 * for a position without fill), and an error code for a position it doesn't know. The emoji server lists
 * one pack of its own, whose images are on the file host's stand-in. Its crash-log server
 * takes the crash reports, plain JSON with their events. Its content server holds {@link #COMMENTS}
 * comments for every photo, given a page at a time, a share link for every photo and live room, and
 * for every tube (short drama) its episodes a page at a time and its profile with the tubes trending beside it;
 * it lists {@link #TRENDS} trends, each with its own videos. Its content feed's pages at the content position hold photos after the ads.
 */
public final class KuaishouArea implements StandInServer.Area {

    /** The ad positions this stand-in serves, with the number of ads it holds for each. */
    public static final long FEED_POSITION = 10001L;
    public static final long EMPTY_POSITION = 10002L;
    /** The content feed's position: its ads are videos on the file host. */
    public static final long CONTENT_POSITION = 10003L;
    /** The content position's feed page holds its ads and then this many photos. */
    public static final int FEED_PHOTOS = 3;
    /** The feed page's position: its ads offer apps on the file host. */
    public static final long FEED_PAGE_POSITION = 10004L;
    /** The landscape video page's position: its ad is the end card's, a web card on the file host. */
    public static final long HORIZONTAL_POSITION = 10005L;
    /** The length of a content ad's video, in seconds. */
    public static final int VIDEO_DURATION = 15;
    public static final int UNKNOWN_POSITION = 40041;
    private static final Map<Long, Integer> POSITIONS = new HashMap<>();
    private static final Map<Long, Integer> feedPages = new HashMap<>();
    /** The values of the stand-in's config, under the SDK's config item keys. */
    public static final long PLAY_END_PRELOAD_TIME = 5000L;
    /** Comments held for each photo, and how many go in one page; comment n of photo p has id p * 100 + n. */
    public static final int COMMENTS = 25;
    public static final int COMMENT_PAGE = 10;
    /** The reasons an item can be reported for, by id; and the reasons of the reports taken. */
    public static final String[] REPORT_REASONS = {"Spam", "Offensive", "Misleading"};
    public static final List<Long> reportsTaken = new CopyOnWriteArrayList<>();
    /** Every tube (short drama) has this many episodes; episode n of tube t has the photo id t * 100 + n. */
    public static final int TUBE_EPISODES = 20;
    /** A tube's profile holds its first episodes and this many trending tubes. */
    public static final int TUBE_PROFILE_EPISODES = 6;
    public static final int TUBE_TRENDS = 2;
    /** The live feed's rooms, and how many go in one page. */
    public static final int LIVE_ROOMS = 5;
    public static final int LIVE_PAGE = 2;
    /** An author's videos come this many a page. */
    public static final int AUTHOR_VIDEOS = 6;
    /** The trends the trend list holds, with the ids 1..TRENDS; each trend's feed has this many videos. */
    public static final int TRENDS = 3;
    public static final int TREND_VIDEOS = 4;
    /** Every photo has this many related videos, given this many a page; related video n of photo p has the photo id p * 100 + n. */
    public static final int RELATED_VIDEOS = 6;
    public static final int RELATED_PAGE = 4;
    /** The emoji pack this stand-in lists, and the number of emotions in it. */
    public static final String EMOTION_PACKAGE_ID = "emoji-1";
    public static final int EMOTION_COUNT = 2;

    static {
        POSITIONS.put(FEED_POSITION, 3);
        POSITIONS.put(EMPTY_POSITION, 0);
        POSITIONS.put(CONTENT_POSITION, 3);
        POSITIONS.put(FEED_PAGE_POSITION, 8);
        POSITIONS.put(HORIZONTAL_POSITION, 1);
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        StandInServer.Answer answer = plainAnswer(request);
        if (answer == null || answer.status != 200 || request.path.equals("/ksad/crash")) {
            return answer;
        }
        // the answer goes back through the SDK's codec, as the client reads it
        return StandInServer.Answer.text(200, SecurityRouter.encrypt(new String(answer.body, StandardCharsets.UTF_8)));
    }

    private StandInServer.Answer plainAnswer(StandInServer.Request request) {
        if (!request.path.startsWith("/ksad/")) {
            return null;
        }
        try {
            if (request.path.equals("/ksad/crash")) {
                // the crash-log server takes plain JSON: a report with its events is accepted
                new JSONObject(request.bodyText()).getJSONArray("events");
                return StandInServer.Answer.json("{\"result\":1}");
            }
            JSONObject body = new JSONObject(SecurityRouter.decrypt(request.bodyText()));
            switch (request.path) {
                case "/ksad/report/action":
                    return profile(authorIn(body));
                case "/ksad/report":
                    return authorVideos(authorIn(body), cursorIn(body));
                case "/ksad/live/feed":
                    return liveRooms(body.optString("pcursor", "0"));
                case "/ksad/photo/related":
                    return related(body.getLong("photoId"), body.optInt("pcursor", 0), request.header("Host"));
                case "/ksad/tube/episode":
                    return episodes(body.getLong("tubeId"), body.getLong("lastPhotoId"), body.getInt("count"));
                case "/ksad/tube/profile":
                    return tubeProfile(body.getLong("tubeId"));
                case "/ksad/trend/list":
                    return trends();
                case "/ksad/trend/feed":
                    return trendFeed(firstNumber(body));
                case "/ksad/config":
                    return StandInServer.Answer.json(new JSONObject().put("result", 1)
                            .put("data", new JSONObject().put("playEndPreloadTime", PLAY_END_PRELOAD_TIME)
                                    .put("reportInfoList", reportReasons())
                                    .put("templateConfigMap", templateConfigMap(request.header("Host")))
                                    .put("playerConfigUpdate", 1).put("playerConfig", "{}")).toString());
                case "/ksad/ad":
                    return ads(findScene(body), request.header("Host"));
                case "/ksad/entry":
                    return isEntryLoad(body) ? entry(findScene(body)) : feedPage(findScene(body), request.header("Host"));
                case "/ksad/comment":
                    return comments(firstNumber(body));
                case "/ksad/submit":
                    // a report on an item: its reason is the one number the request carries
                    reportsTaken.add(firstNumber(body));
                    return StandInServer.Answer.json("{\"result\":1}");
                case "/ksad/photo/share":
                    return share(shareUrlOf("photo", firstNumber(body)));
                case "/ksad/live/share":
                    return share(shareUrlOf("live", firstNumber(body)));
                case "/ksad/emotion":
                    return StandInServer.Answer.json(new JSONObject().put("result", 1)
                            .put("emotionPackageList", new JSONArray().put(emotionPackage().toJson())).toString());
                default:
                    return StandInServer.Answer.json("{\"result\":1}");
            }
        } catch (Exception e) {
            return StandInServer.Answer.text(400, String.valueOf(e));
        }
    }

    private static StandInServer.Answer ads(SceneImpl scene, String host) throws Exception {
        Integer held = scene == null ? null : POSITIONS.get(scene.posId);
        if (held == null) {
            return StandInServer.Answer.json(new JSONObject().put("result", UNKNOWN_POSITION)
                    .put("errorMsg", "no ad position " + (scene == null ? "" : scene.posId)).toString());
        }
        JSONArray templates = new JSONArray();
        for (int i = 1; i <= Math.min(held, Math.max(scene.adNum, 1)); i++) {
            templates.put(template(scene.posId, i, host).toJson());
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("llsid", System.currentTimeMillis())
                .put("adTemplateList", templates).toString());
    }

    /**
     * The next page of a content feed: the templates it holds for the position, then at the content position
     * FEED_PHOTOS photos, numbered on from the pages it gave that position before, as a feed server gives each request new items.
     */
    private static synchronized StandInServer.Answer feedPage(SceneImpl scene, String host) throws Exception {
        Integer held = scene == null ? null : POSITIONS.get(scene.posId);
        if (held == null) {
            return StandInServer.Answer.json(new JSONObject().put("result", UNKNOWN_POSITION)
                    .put("errorMsg", "no ad position " + (scene == null ? "" : scene.posId)).toString());
        }
        int page = feedPages.merge(scene.posId, 1, Integer::sum);
        JSONArray templates = new JSONArray();
        for (int i = 1; i <= held; i++) {
            AdTemplate adTemplate = template(scene.posId, (page - 1) * held + i, host);
            // a page's last ad place is the host's (contentType 3): its item shows there, its ad when it has none
            adTemplate.contentType = i == held ? 3 : 0;
            templates.put(adTemplate.toJson());
        }
        for (int i = 1; scene.posId == CONTENT_POSITION && i <= FEED_PHOTOS; i++) {
            templates.put(photo(scene.posId, (page - 1) * FEED_PHOTOS + i, host).toJson());
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("llsid", System.currentTimeMillis())
                .put("adTemplateList", templates).toString());
    }

    /**
     * Photo n of a content feed: the first video of author n, its video and cover on the file host; of a
     * page's FEED_PHOTOS the second is on a trend, the third is the first episode of tube n.
     */
    private static AdTemplate photo(long posId, int number, String host) {
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.posId = posId;
        adTemplate.realShowType = 1;
        adTemplate.photoInfo.baseInfo.photoId = number * 100L + 1;
        adTemplate.photoInfo.baseInfo.videoDesc = "Stand-in photo " + number + " of position " + posId;
        adTemplate.photoInfo.authorInfo.authorId = number;
        adTemplate.photoInfo.authorInfo.authorName = authorNameOf(number);
        adTemplate.photoInfo.coverInfo.coverUrl = "http://" + host + "/cdn/photo" + number + ".png";
        adTemplate.photoInfo.videoInfo.videoUrl = "http://" + host + "/cdn/photo" + number + ".mp4";
        adTemplate.photoInfo.videoInfo.width = 720;
        adTemplate.photoInfo.videoInfo.height = 1280;
        if (number % FEED_PHOTOS == 2) {
            adTemplate.photoInfo.trendInfo = trend(trendOfPhoto(number));
        }
        if (number % FEED_PHOTOS == 0) {
            adTemplate.photoInfo.tubeEpisode.tubeId = number;
            adTemplate.photoInfo.tubeEpisode.tubeName = tubeNameOf(number);
            adTemplate.photoInfo.tubeEpisode.hasTube = true;
            adTemplate.photoInfo.tubeEpisode.episodeName = "Episode 1";
        }
        return adTemplate;
    }

    /** The trend of a feed's photo on one: the trends in turn, a page at a time. */
    public static long trendOfPhoto(int number) {
        return number / FEED_PHOTOS % TRENDS + 1;
    }

    /**
     * Whether a content request is an entry load: the program marks one in the status info it sends
     * (the first field of the SDK's StatusInfo is 1, where a feed load leaves it 0), read by the key
     * the SDK's own StatusInfo writes it under.
     */
    private static boolean isEntryLoad(JSONObject body) {
        StatusInfo entryStatus = new StatusInfo();
        entryStatus.screenWidth = 1;
        JSONObject mark = entryStatus.toJson();
        String markKey = null;
        for (java.util.Iterator<String> keys = mark.keys(); keys.hasNext(); ) {
            String key = keys.next();
            markKey = mark.optInt(key) == 1 ? key : markKey;
        }
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            JSONObject status = body.optJSONObject(keys.next());
            boolean isStatus = status != null && status.length() == mark.length();
            for (java.util.Iterator<String> markKeys = mark.keys(); isStatus && markKeys.hasNext(); ) {
                isStatus = status.has(markKeys.next());
            }
            if (isStatus) {
                return status.optInt(markKey) == 1;
            }
        }
        return false;
    }

    /** An entry load's answer: the entry of the scene's position, keyed by it; it takes none of the position's feed pages. */
    private static StandInServer.Answer entry(SceneImpl scene) throws Exception {
        if (scene == null || !POSITIONS.containsKey(scene.posId)) {
            return StandInServer.Answer.json(new JSONObject().put("result", UNKNOWN_POSITION)
                    .put("errorMsg", "no ad position " + (scene == null ? "" : scene.posId)).toString());
        }
        JSONObject entryInfo = new JSONObject().put("entryKey", "entry-" + scene.posId).put("posId", scene.posId)
                .put("entryScene", scene.entryScene);
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("llsid", System.currentTimeMillis())
                .put("entryInfo", entryInfo).toString());
    }

    /** The number of feed pages given per position. */
    public static int feedPagesGiven(long posId) {
        synchronized (KuaishouArea.class) {
            return feedPages.getOrDefault(posId, 0);
        }
    }

    /** The H5 templates of the config: the feed's interstitial ad page is on the file host. */
    private static JSONObject templateConfigMap(String host) {
        SdkConfigData.TemplateConfigMap templates = new SdkConfigData.TemplateConfigMap();
        templates.insertScreenTemplateConfig.h5Url = "http://" + host + "/cdn/interstitial.html";
        return templates.toJson();
    }

    /**
     * A text-below feed ad titled by its position and number; a content ad has a video on the file host,
     * a feed page's ad an app there, the landscape page's its end card.
     */
    private static AdTemplate template(long posId, int number, String host) {
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.posId = posId;
        adTemplate.mUniqueId = posId + "-" + number;
        adTemplate.type = 2;
        adTemplate.realShowType = 2;
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.creativeId = posId * 100 + number;
        adInfo.adBaseInfo.adDescription = titleOf(posId, number);
        if (posId == CONTENT_POSITION) {
            AdInfo.AdMaterialInfo.MaterialFeature video = new AdInfo.AdMaterialInfo.MaterialFeature();
            video.featureType = 1;
            video.materialUrl = "http://" + host + "/cdn/ad" + number + ".mp4";
            video.videoDuration = VIDEO_DURATION;
            adInfo.adMaterialInfo.materialFeatureList.add(video);
        }
        if (posId == FEED_PAGE_POSITION) {
            adInfo.adBaseInfo.adOperationType = 1;
            adInfo.adBaseInfo.appName = appNameOf(number);
            adInfo.adBaseInfo.appPackageName = "com.standin.app" + number;
            adInfo.adConversionInfo.appDownloadUrl = "http://" + host + "/cdn/app" + number + ".apk";
        }
        if (posId == HORIZONTAL_POSITION) {
            adInfo.adStyleInfo.playEndInfo.horizontalPatchAdInfo.patchCardUrl = "http://" + host + "/cdn/patch" + number + ".html";
        }
        adTemplate.adInfoList.add(adInfo);
        return adTemplate;
    }

    /** A pack of the type the SDK loads (1), each emotion with its small and its big image on the file host. */
    private static EmotionPackage emotionPackage() {
        EmotionPackage pack = new EmotionPackage();
        pack.id = EMOTION_PACKAGE_ID;
        pack.name = "Stand-in emoji";
        pack.type = 1;
        for (int i = 1; i <= EMOTION_COUNT; i++) {
            EmotionInfo info = new EmotionInfo();
            info.id = pack.id + "-" + i;
            info.packageId = pack.id;
            info.emotionImageSmallUrl.add(cdnUrl("https://static.kwad.invalid/cdn/emotion/" + info.id + ".png"));
            info.emotionImageBigUrl.add(cdnUrl("https://static.kwad.invalid/cdn/emotion/" + info.id + "-big.png"));
            pack.emotions.add(info);
        }
        return pack;
    }

    private static CDNUrl cdnUrl(String url) {
        CDNUrl cdnUrl = new CDNUrl();
        cdnUrl.url = url;
        return cdnUrl;
    }

    public static String appNameOf(int number) {
        return "Stand-in App " + number;
    }

    public static String titleOf(long posId, int number) {
        return "Stand-in ad " + number + " of position " + posId;
    }

    /** A page of the live feed at a cursor (the number of rooms before it); past the last room, an empty page. */
    private static StandInServer.Answer liveRooms(String pcursor) throws Exception {
        int first = Integer.parseInt(pcursor);
        int end = Math.min(first + LIVE_PAGE, LIVE_ROOMS);
        JSONArray rooms = new JSONArray();
        for (int n = first + 1; n <= end; n++) {
            com.kwad.sdk.live.mode.LiveInfo liveInfo = new com.kwad.sdk.live.mode.LiveInfo();
            liveInfo.liveStreamId = "live-" + n;
            liveInfo.caption = "Stand-in live room " + n;
            rooms.put(liveInfo.toJson());
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1)
                .put("pcursor", String.valueOf(Math.max(first, end))).put("liveInfoList", rooms).toString());
    }

    /** An author's profile: name, counts and one tab of videos. */
    private static StandInServer.Answer profile(long authorId) throws Exception {
        JSONObject tab = new JSONObject().put("tabId", 1).put("tabName", "Videos");
        JSONObject profile = new JSONObject().put("authorId", authorId).put("authorName", authorNameOf(authorId))
                .put("authorGender", "M")
                .put("ownerCount", new JSONObject().put("fansCount", authorId * 10).put("followCount", authorId)
                        .put("publicPhotoCount", AUTHOR_VIDEOS))
                .put("tabList", new JSONArray().put(tab));
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("userProfile", profile).toString());
    }

    /**
     * A page of an author's videos: the AUTHOR_VIDEOS after the cursor (the number given before),
     * and the cursor after them; video n of author a has the photo id a * 100 + n.
     */
    private static StandInServer.Answer authorVideos(long authorId, int cursor) throws Exception {
        JSONArray templates = new JSONArray();
        for (int n = cursor + 1; n <= cursor + AUTHOR_VIDEOS; n++) {
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.photoInfo.baseInfo.photoId = authorId * 100 + n;
            adTemplate.realShowType = 1;
            adTemplate.photoInfo.authorInfo.authorId = authorId;
            adTemplate.photoInfo.authorInfo.authorName = authorNameOf(authorId);
            templates.put(adTemplate.toJson());
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("adTemplateList", templates)
                .put("pcursor", String.valueOf(cursor + AUTHOR_VIDEOS)).toString());
    }

    /** The cursor an author-feed request carries: the number in the one text at the top of its body, else 0. */
    private static int cursorIn(JSONObject body) {
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            Object value = body.opt(keys.next());
            if (value instanceof String && ((String) value).matches("\\d+")) {
                return Integer.parseInt((String) value);
            }
        }
        return 0;
    }

    /** The trend list: trend n is ranked n, with n thousand views. */
    private static StandInServer.Answer trends() throws Exception {
        TrendListResultData data = new TrendListResultData();
        data.result = 1;
        for (int n = 1; n <= TRENDS; n++) {
            data.trends.add(trend(n));
        }
        return StandInServer.Answer.json(data.toJson().toString());
    }

    private static TrendInfo trend(long trendId) {
        TrendInfo trendInfo = new TrendInfo();
        trendInfo.trendId = trendId;
        trendInfo.name = trendNameOf(trendId);
        trendInfo.rank = (int) trendId;
        trendInfo.viewCount = trendId * 1000;
        trendInfo.photoCount = TREND_VIDEOS;
        return trendInfo;
    }

    public static String trendNameOf(long trendId) {
        return "Stand-in trend " + trendId;
    }

    /** A trend's videos, each on that trend; video n of trend t has the photo id t * 100 + n. None for an unknown trend. */
    private static StandInServer.Answer trendFeed(long trendId) throws Exception {
        JSONArray templates = new JSONArray();
        for (int n = 1; trendId >= 1 && trendId <= TRENDS && n <= TREND_VIDEOS; n++) {
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.photoInfo.baseInfo.photoId = trendId * 100 + n;
            adTemplate.realShowType = 1;
            adTemplate.photoInfo.trendInfo = trend(trendId);
            templates.put(adTemplate.toJson());
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("adTemplateList", templates).toString());
    }

    public static String authorNameOf(long authorId) {
        return "Stand-in author " + authorId;
    }

    /** The author a profile or author-feed request asks for: the first number at the top of its body. */
    private static long authorIn(JSONObject body) {
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            Object value = body.opt(keys.next());
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }
        return 0L;
    }

    /** The episodes of a tube after the one with the given photo id (0: from the first), count at most. */
    private static StandInServer.Answer episodes(long tubeId, long lastPhotoId, int count) throws Exception {
        long first = lastPhotoId == 0 ? 1 : lastPhotoId - tubeId * 100 + 1;
        return StandInServer.Answer.json(new JSONObject().put("result", 1)
                .put("adTemplateList", episodeTemplates(tubeId, first, count)).toString());
    }

    private static JSONArray episodeTemplates(long tubeId, long first, int count) {
        JSONArray templates = new JSONArray();
        for (long n = first; n < first + count && n <= TUBE_EPISODES; n++) {
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.photoInfo.baseInfo.photoId = tubeId * 100 + n;
            adTemplate.realShowType = 1;
            adTemplate.photoInfo.tubeEpisode.tubeId = tubeId;
            adTemplate.photoInfo.tubeEpisode.tubeName = tubeNameOf(tubeId);
            adTemplate.photoInfo.tubeEpisode.hasTube = true;
            adTemplate.photoInfo.tubeEpisode.episodeName = "Episode " + n;
            templates.put(adTemplate.toJson());
        }
        return templates;
    }

    /**
     * A tube's profile: the tube with its first TUBE_PROFILE_EPISODES episodes, and as trending tubes
     * the TUBE_TRENDS tubes after it, each with its first three.
     */
    private static StandInServer.Answer tubeProfile(long tubeId) throws Exception {
        JSONArray trends = new JSONArray();
        for (long t = tubeId + 1; t <= tubeId + TUBE_TRENDS; t++) {
            trends.put(tubeProfileOf(t, 3));
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1)
                .put("tubeProfile", tubeProfileOf(tubeId, TUBE_PROFILE_EPISODES)).put("trendList", trends).toString());
    }

    private static JSONObject tubeProfileOf(long tubeId, int episodes) throws Exception {
        JSONObject tubeInfo = new JSONObject().put("tubeId", tubeId).put("name", tubeNameOf(tubeId))
                .put("authorName", authorNameOf(tubeId)).put("summary", "The story of stand-in drama " + tubeId)
                .put("totalEpisodeCount", TUBE_EPISODES).put("isFinished", true)
                .put("tagList", new JSONArray().put("Drama").put("Stand-in"));
        return new JSONObject().put("tubeInfo", tubeInfo).put("adTemplateList", episodeTemplates(tubeId, 1, episodes));
    }

    public static String tubeNameOf(long tubeId) {
        return "Stand-in drama " + tubeId;
    }

    /** A page of a photo's related videos after a cursor (the number given before it), each with its cover on the file host. */
    private static StandInServer.Answer related(long photoId, int pcursor, String host) throws Exception {
        JSONArray templates = new JSONArray();
        int end = Math.min(pcursor + RELATED_PAGE, RELATED_VIDEOS);
        for (int n = pcursor + 1; n <= end; n++) {
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.realShowType = 1;
            adTemplate.photoInfo.baseInfo.photoId = photoId * 100 + n;
            adTemplate.photoInfo.coverInfo.coverUrl = "http://" + host + "/cdn/related" + n + ".png";
            adTemplate.photoInfo.videoInfo.videoUrl = "http://" + host + "/cdn/related" + n + ".mp4";
            adTemplate.photoInfo.videoInfo.width = 720;
            adTemplate.photoInfo.videoInfo.height = 1280;
            templates.put(adTemplate.toJson());
        }
        return StandInServer.Answer.json(new JSONObject().put("result", 1).put("pcursor", String.valueOf(Math.max(pcursor, end)))
                .put("adTemplateList", templates).toString());
    }

    /** The scene the body carries: the object the SDK's own scene parser reads an ad position from. */
    private static SceneImpl findScene(Object json) {
        if (json instanceof JSONObject) {
            SceneImpl scene = new SceneImpl();
            scene.parseJson((JSONObject) json);
            if (scene.posId > 0) {
                return scene;
            }
            for (java.util.Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                SceneImpl found = findScene(((JSONObject) json).opt(keys.next()));
                if (found != null) {
                    return found;
                }
            }
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                SceneImpl found = findScene(((JSONArray) json).opt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A page of comments: asked for by a photo's id, its first page; by a comment's id (one of the
     * 1..COMMENTS above a whole hundred), the page after that comment; past the last, an empty page.
     */
    private static StandInServer.Answer comments(long id) throws Exception {
        long after = id % 100;
        long photoId = after >= 1 && after <= COMMENTS ? id / 100 : id;
        if (photoId == id) {
            after = 0;
        }
        CommentResponse response = new CommentResponse();
        response.result = 1;
        for (long n = after + 1; n <= Math.min(COMMENTS, after + COMMENT_PAGE); n++) {
            PhotoComment comment = new PhotoComment();
            comment.photo_id = photoId;
            comment.comment_id = photoId * 100 + n;
            comment.author_id = 700 + n;
            comment.author_name = authorOf(n);
            comment.headurl = "";
            comment.content = "Comment " + n + " on photo " + photoId;
            comment.timestamp = System.currentTimeMillis() - n * 60000L;
            comment.likedCount = n;
            response.rootComments.add(comment);
        }
        return StandInServer.Answer.json(response.toJson().toString());
    }

    private static JSONArray reportReasons() {
        JSONArray reasons = new JSONArray();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            ReportInfo reason = new ReportInfo();
            reason.reportId = i + 1;
            reason.content = REPORT_REASONS[i];
            reasons.put(reason.toJson());
        }
        return reasons;
    }

    public static String authorOf(long n) {
        return "Stand-in viewer " + n;
    }

    private static StandInServer.Answer share(String url) throws Exception {
        PhotoShareInfo info = new PhotoShareInfo();
        info.result = 1;
        info.shareUrlInfo.shareUrl = url;
        info.shareUrlInfo.mediaShareItem = url;
        return StandInServer.Answer.json(info.toJson().toString());
    }

    /** The link the stand-in shares a photo or a live room by. */
    public static String shareUrlOf(String kind, long id) {
        return "https://share.standin.invalid/" + kind + "/" + id;
    }

    /** The first plain number in the body beside the app's and device's info: the id the request names. */
    private static long firstNumber(JSONObject body) {
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            Object value = body.opt(keys.next());
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }
        return 0;
    }
}
