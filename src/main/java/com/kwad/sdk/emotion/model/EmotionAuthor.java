package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that EmotionAuthorJsonParser reads and writes. */
public class EmotionAuthor extends JsonModelBase {
    public String id;
    public String name;
    public String userHead;
    public String userDesc;
    public String followed;
}
