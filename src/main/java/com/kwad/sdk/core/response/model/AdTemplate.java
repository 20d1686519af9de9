package com.kwad.sdk.core.response.model;

import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;

import java.util.ArrayList;
import java.util.List;

/** A model that AdTemplateParser reads and writes. */
public class AdTemplate extends JsonModelBase {
    public String mOriginJString;
    public long posId;
    public int type;
    public int contentType;
    public List<AdInfo> adInfoList = new ArrayList<>();
    public PhotoInfo photoInfo = new PhotoInfo();
    public AggregatePageEntranceInfo aggregatePageEntranceInfo = new AggregatePageEntranceInfo();
    public boolean needHide;
    public String impAdExtra;
    public LiveInfo mLiveInfo = new LiveInfo();
    public long llsid;
    public int positionShow;
    public boolean mIsFromContent;
    /** The ad's show (pv) has been reported. */
    public boolean mPvReported;
    public String extra;
    public String mUniqueId;
    public int mBidEcpm;
    public SceneImpl mAdScene = new SceneImpl();
    public int realShowType;
    public int mInitVoiceStatus;
    public PreloadData mPreloadData = new PreloadData();
    public int mMediaPlayerType;
    public boolean mIsTubeEpisodeList;
    public VideoPlayerStatus mVideoPlayerStatus = new VideoPlayerStatus();
    public long mOutClickTimeParam;
    public long mVisibleTimeParam;
    public int mIsLeftSlipStatus;
    public int mPhotoResponseType;
    /** The number of the feed response this template came in, from 1. */
    public int mRequestCount;
    public PageInfo mPageInfo = new PageInfo();
    public String mPcursor;
    public boolean mHasEntryAdClick;
    /** Where the ad's app was installed from (set by the download notifier); not sent. */
    public String installFrom;
}
