package com.kwad.sdk.emotion.loader;

import com.kwad.sdk.emotion.model.EmotionPackage;

import java.util.LinkedHashMap;

/** The emoji packages of one type, by id, in the server's order. */
public class EmotionPackageGroup extends LinkedHashMap<String, EmotionPackage> {
}
