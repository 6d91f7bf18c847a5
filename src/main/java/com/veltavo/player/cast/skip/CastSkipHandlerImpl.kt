/*
 * Listens on the "urn:x-cast:beam" namespace from construction and decodes each non-blank message
 * as a SkipCastMessage. Only messages typed SKIP_ANNOTATION go on; others decode and are ignored.
 * Data flows from the listener's onMessage through sendSkipMessage into a BehaviorSubject read by
 * observers of observeCastSkipData. The listener is registered in init, and clear removes it.
 */
package com.veltavo.player.cast.skip

import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.channel.CastChannelMessage
import com.veltavo.player.cast.channel.CastChannelOnMessageListener
import com.veltavo.player.cast.customskipmessage.SkipCastMessage
import com.veltavo.player.cast.data.CastSkipData
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class CastSkipHandlerImpl(
    private val castChannelHandler: CastChannelHandler
) : CastSkipHandler {

    inner class CastChannelOnMessageListenerImpl(
        private val castChannelHandler: CastChannelHandler
    ) : CastChannelOnMessageListener {

        override fun onMessage(device: CastDevice?, message: CastChannelMessage) {
            // Blank payloads are dropped before any decoding or logging.
            if (message.message.isNotBlank()) {
                try {
                    // A decoding exception, such as malformed JSON or a shape SkipCastMessage does
                    // not accept, is caught below and only logged, so that message is lost.
                    val skipMessage = Json.decodeFromString<SkipCastMessage>(message.message)

                    if (skipMessage.type == SKIP_MESSAGE) {
                        CLogger.d("Custom message received = ${message.message}")
                        sendSkipMessage(skipMessage)
                    }
                } catch (error: Exception) {
                    CLogger.d("Exception while decoding received custom message = $error")
                }
            }
        }
    }

    private val castChannelOnMessageListener: CastChannelOnMessageListener =
        CastChannelOnMessageListenerImpl(castChannelHandler)

    /**
     * Starts empty, then replays the latest skip data to each new subscriber.
     */
    private val castSkipData: BehaviorSubject<CastSkipData> = BehaviorSubject.create()

    override val observeCastSkipData: Observable<CastSkipData>
        get() = castSkipData.distinctUntilChanged()

    /**
     * Runs after the field initializers above, so the listener already exists when it is
     * registered.
     */
    init {
        castChannelHandler.addOnMessageListener("urn:x-cast:beam", castChannelOnMessageListener)
    }

    fun clear() {
        castChannelHandler.removeOnMessageListener(
            "urn:x-cast:beam",
            castChannelOnMessageListener
        )
    }

    private fun sendSkipMessage(customSkipMessage: SkipCastMessage) {
        // Returns early on null because RxJava 2 subjects reject null in onNext.
        customSkipMessage.data ?: run {
            CLogger.d("data is null for skip message")
            return
        }

        castSkipData.onNext(customSkipMessage.data)
    }

    companion object {
        private const val SKIP_MESSAGE = "SKIP_ANNOTATION"
    }
}
