package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdTemplate;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

/** Loads the SDK's images into their views through Glide. */
public class KSImageLoader {

    private static RequestBuilder<Drawable> load(ImageView imageView, String url, AdTemplate adTemplate) {
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext()).load(url);
        return adTemplate == null ? builder : builder.signature(new AdImageKey(url, adTemplate));
    }

    public static void loadImage(ImageView imageView, String url, AdTemplate adTemplate) {
        load(imageView, url, adTemplate).into(imageView);
    }

    /** An ad's picture in a feed card, cropped to the card. */
    public static void loadFeeImage(ImageView imageView, String url, AdTemplate adTemplate) {
        load(imageView, url, adTemplate).transform(new CenterCrop()).into(imageView);
    }

    /** An app's icon with its corners rounded by radiusDp. */
    public static void loadAppIcon(ImageView imageView, String url, AdTemplate adTemplate, int radiusDp) {
        Context context = imageView.getContext();
        int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
        Drawable fallback = context.getResources().getDrawable(R.drawable.ksad_default_app_icon);
        load(imageView, url, adTemplate).placeholder(fallback).error(fallback)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(imageView);
    }

    /** An author's round icon with a thin white ring. */
    public static void loadCircleIcon(ImageView imageView, String url, Drawable placeholder) {
        load(imageView, url, null).placeholder(placeholder).error(placeholder)
                .transform(new CropCircleWithBorderTransformation(1, Color.WHITE)).into(imageView);
    }

    public static void loadCircleIconWithoutStroke(ImageView imageView, String url, Drawable placeholder) {
        load(imageView, url, null).placeholder(placeholder).error(placeholder)
                .transform(new CircleCrop()).into(imageView);
    }

    /** A commenter's round icon, the default author icon until it loads. */
    public static void loadAuthorCircleIcon(ImageView imageView, String url) {
        loadCircleIconWithoutStroke(imageView, url,
                imageView.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon));
    }
}
