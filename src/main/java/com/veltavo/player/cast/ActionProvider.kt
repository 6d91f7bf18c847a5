/*
 * Exposes the AndroidX MediaRouteActionProvider under a class kept through code shrinking.
 */
package com.veltavo.player.cast

import android.content.Context
import androidx.annotation.Keep
import androidx.mediarouter.app.MediaRouteActionProvider

@Keep
internal class ActionProvider(context: Context) : MediaRouteActionProvider(context)
