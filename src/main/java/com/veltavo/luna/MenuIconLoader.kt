/*
 * Loads an image from a URL with Glide into a menu item's icon and shows a placeholder while the
 * load runs.
 */
package com.veltavo.luna

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads a menu icon using Glide
 */
fun loadMenuIcon(context: Context, menuItem: MenuItem, imageUrl: String) {
    // The target writes every Glide outcome to the icon: the placeholder on clear, the drawable
    // when ready and the error drawable, possibly null, on failure.
    val target = object : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            menuItem.icon = placeholder
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            menuItem.icon = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            menuItem.icon = errorDrawable
        }
    }
    // Glide.with(context) ties the request to that context's lifecycle.
    Glide.with(context)
        .load(imageUrl)
        .placeholder(ResourceIdsTwo.resourceId)
        .into(target)
}
