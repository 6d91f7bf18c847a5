/*
 * Configures a media route button so that its route selector holds the remote playback category
 * together with the category for this app's Cast receiver. The Cast framework then sets up the
 * button.
 */
package com.veltavo.player.cast.button

import android.content.Context

import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector

import com.veltavo.player.cast.utils.CastAppIdProvider
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastButtonFactory

internal class CastButtonHandlerImpl(
    private val context: Context,
    private val castAppIdProvider: CastAppIdProvider
) : CastButtonHandler {

    private val logTag = CastButtonHandlerImpl::class.java.simpleName

    /**
     * Sets up the [MediaRouteButton] that interactions with cast.
     */
    override fun setupCastButtonView(mediaRouteButton: MediaRouteButton) {
        // If resolving the app id or its category throws, a warning is logged and setup continues
        // with an empty string in place of the Cast category, so the button is still configured.
        val castCategory = try {
            CastMediaControlIntent.categoryForCast(castAppIdProvider.getCastAppId())
        } catch (e: Exception) {
            CLogger.w(logTag, e, "Failed to resolve category for cast")
            ""
        }

        // Both control categories go into one selector, which is then assigned to the button.
        val selector: MediaRouteSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .addControlCategory(castCategory)
            .build()

        mediaRouteButton.routeSelector = selector
        // The selector is assigned first, and then the framework call sets up the button for this
        // context.
        CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton)
    }
}
