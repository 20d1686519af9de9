package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.response.model.JsonModelBase;

import java.util.ArrayList;
import java.util.List;

/** A model that EmotionPackageConverter reads and writes. */
public class EmotionPackage extends JsonModelBase {
    public String id;
    public String name;
    public String introduction;
    public String description;
    public int type;
    public String style;
    public List<CDNUrl> packageImageSmallUrl = new ArrayList<>();
    public List<CDNUrl> packageImageMiddleUrl = new ArrayList<>();
    public List<CDNUrl> packageBannerUrl = new ArrayList<>();
    public List<CDNUrl> packageImageBigUrl = new ArrayList<>();
    public List<CDNUrl> packageDownloadUrl = new ArrayList<>();
    public EmotionAuthor emotionAuthor = new EmotionAuthor();
    public List<EmotionInfo> emotions = new ArrayList<>();
}
