/*
 * Supplies the cast framework with options built from a receiver id held in the companion, so the
 * id set by the controller applies to every provider instance.
 */
package com.veltavo.player.castsender

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * A provider of [CastOptions]
 */
internal class CastSenderOptionsProvider : OptionsProvider {

    companion object {
        private var receiverId: String? = null

        fun setReceiverId(receiverId: String?) {
            this.receiverId = receiverId
        }
    }

    override fun getCastOptions(context: Context): CastOptions {
        // An unset receiver id becomes an empty string, and ending a session also stops the
        // receiver application.
        return CastOptions.Builder()
            .setReceiverApplicationId(receiverId ?: "")
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> {
        return emptyList()
    }
}
