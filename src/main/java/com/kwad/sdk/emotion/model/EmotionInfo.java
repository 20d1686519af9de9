package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.response.model.JsonModelBase;

import java.util.ArrayList;
import java.util.List;

/** A model that EmotionInfoJsonParser reads and writes. */
public class EmotionInfo extends JsonModelBase {
    public String id;
    public String name;
    public int type;
    public String packageId;
    public List<CDNUrl> emotionImageSmallUrl = new ArrayList<>();
    public List<CDNUrl> emotionImageBigUrl = new ArrayList<>();
    public List<EmotionCode> emotionCodes = new ArrayList<>();
    public int width;
    public int height;
    public int mPageIndex;
    public int mIndex;
}
