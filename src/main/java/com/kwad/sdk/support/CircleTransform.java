package com.kwad.sdk.support;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Crops an image to a circle (Glide's own transformation). */
public class CircleTransform extends CircleCrop {
}
