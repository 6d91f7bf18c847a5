package com.veltavo.tve.cast

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

/** What the player's cast button is made from: the Cast application id and the route button. */
interface CastButtonProvider {
    fun getTitle(): String

    fun createMediaRouteButton(context: Context): MediaRouteButton
}
