package com.veltavo.videoplayer.common.plugin.ads.click

import android.app.Activity
import android.content.Context

/**
 * Holds the Activity used to handle ad clicks.
 *
 * When the given context is not an Activity, the Activity can be specified explicitly;
 * otherwise it is taken from the context.
 */
class AdClickHandler(
    context: Context,
    val playerActivity: Activity? = if (context is Activity) context else null,
)
