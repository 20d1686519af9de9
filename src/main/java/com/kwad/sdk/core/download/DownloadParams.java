package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that DownloadParamsJsonParser reads and writes. */
public class DownloadParams extends JsonModelBase {
    public String mDownloadid;
    public String mAppName;
    public String mPkgname;
    public String mVersion;
    public String mVersionCode;
    public long mAppSize;
    public String mFileMd5;
    public String mFileUrl;
    public String mAppIcon;
    public String mShortDesc;
    public int mTaskId;
    public String filePath;
    public int downloadPlace;
}
