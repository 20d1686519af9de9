package com.kwad.sdk.home.download;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that HomeApkBannerJsonParser reads and writes. */
public class HomeApkBannerData extends JsonModelBase {
    public String appPackageName;
    public String mAdTemplateUniqueId;
    public String mDownloadFilePath;
    public long mTimeStamp;
}
