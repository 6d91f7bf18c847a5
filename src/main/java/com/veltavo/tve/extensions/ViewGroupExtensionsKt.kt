/*
 * Loads drawables and inflates layouts using the view group's own resources and context.
 */
package com.veltavo.tve.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat

fun ViewGroup.getDrawableFromResource(resource: Int): Drawable? {
    val drawable = ResourcesCompat.getDrawable(resources, resource, null)
    // mutate gives this drawable its own state, so tinting it leaves other drawables from the same
    // resource unchanged.
    return drawable?.mutate()
}

/**
 * With a root given, the inflated layout is attached to this group, and the group itself is
 * returned.
 */
fun ViewGroup.inflateLayout(@LayoutRes resId: Int): View =
    LayoutInflater.from(context).inflate(resId, this)
