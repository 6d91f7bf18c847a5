/*
 * Uses the receiver id from the manifest as the title, with an empty string when it is missing,
 * and finds an existing route button in the activity layout.
 */
package com.veltavo.tve.provider.cast

import android.app.Activity
import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.idsgo.R
import com.veltavo.tve.cast.CastButtonProvider

class CastIntegrationImpl(private val castAppIdProvider: CastAppIdProvider) : CastButtonProvider {

    override fun getTitle(): String = castAppIdProvider.getCastAppId() ?: ""

    override fun createMediaRouteButton(context: Context): MediaRouteButton {
        // The context must be an Activity, or this cast fails.
        return (context as Activity).findViewById(R.id.media_route_button)
    }
}
