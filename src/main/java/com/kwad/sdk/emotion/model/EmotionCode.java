package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.response.model.JsonModelBase;

import java.util.ArrayList;
import java.util.List;

/** A model that EmotionCodeJsonParser reads and writes. */
public class EmotionCode extends JsonModelBase {
    public String language;
    public List<String> codes = new ArrayList<>();
}
