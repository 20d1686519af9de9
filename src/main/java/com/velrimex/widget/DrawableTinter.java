/*
 * Tints each compound drawable of a TextView one color with a SRC_IN filter, keeping its shape and
 * alpha.
 */
package com.velrimex.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import kotlin.collections.ArraysKt;

import java.util.Iterator;

public final class DrawableTinter {

    // 为 TextView 的 compound drawable 统一着色
    public static final void tintCompoundDrawables(TextView view, int color) {
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        // The relative getter returns start, top, end and bottom slots, with null for unset ones,
        // which filterNotNull drops.
        Iterator iterator = ArraysKt.filterNotNull(drawables).iterator();

        while(iterator.hasNext()) {
            Drawable drawable = (Drawable)iterator.next();
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

    }

}
