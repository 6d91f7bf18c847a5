/*
 * Supplies the Cast framework's options: a notification and an expanded controller that both open
 * CastExpandedControllerActivity, artwork chosen from thumbnails, and the receiver id, which is
 * read from the manifest on each request.
 */
package com.veltavo.tve.provider.cast

import android.content.Context
import com.veltavo.idsgo.R
import com.veltavo.tve.presentation.activities.CastExpandedControllerActivity
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import timber.log.Timber

class CastOptionsProvider : OptionsProvider {

    /**
     * The second array indexes into the action list, so the compact notification shows
     * TOGGLE_PLAYBACK (1) and STOP_CASTING (3); rewind and forward each skip 10000 ms, which is
     * ten seconds.
     */
    private val notificationOptions: NotificationOptions =
        NotificationOptions.Builder()
            .setActions(
                listOf(
                    MediaIntentReceiver.ACTION_REWIND,
                    MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                    MediaIntentReceiver.ACTION_FORWARD,
                    MediaIntentReceiver.ACTION_STOP_CASTING
                ), intArrayOf(1, 3)
            )
            .setSkipStepMs(10000)
            .setSmallIconDrawableResId(R.drawable.cast_ic_notification_on)
            .setTargetActivityClassName(CastExpandedControllerActivity::class.java.name)
            .build()
            .also { Timber.w("Built cast notification") }

    /**
     * ThumbnailImagePicker chooses the background image for the expanded controller.
     */
    private val castMediaOptions = CastMediaOptions.Builder()
        .setNotificationOptions(notificationOptions)
        .setImagePicker(ThumbnailImagePicker())
        .setExpandedControllerActivityClassName(CastExpandedControllerActivity::class.java.name)
        .build()

    /**
     * A missing manifest id becomes an empty receiver id, and ending a session also stops the
     * receiver application.
     */
    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId(CastAppIdProvider(context).getCastAppId() ?: "")
            .setCastMediaOptions(castMediaOptions)
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    /**
     * No sessions are offered beyond the standard Cast session.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> = emptyList()
}
