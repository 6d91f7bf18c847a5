/*
 * Listens on the "urn:x-cast:beam" namespace from construction and routes each non-blank message
 * by its top-level "type" field. UP_NEXT_ANNOTATION is fully decoded as UpNextMessage, and its
 * data is pushed to castPlayUpNextData. UP_NEXT_CANCEL pushes Unit to castCancelUpNext. Other
 * types are ignored, and any parsing failure is logged, so that message is dropped.
 */
package com.veltavo.player.cast.upNext

import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.channel.CastChannelMessage
import com.veltavo.player.cast.channel.CastChannelOnMessageListener
import com.veltavo.player.cast.customupnextmessage.UpNextMessage
import com.veltavo.player.cast.data.CastUpNextData
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class CastUpNextHandlerImpl(
    private val castChannelHandler: CastChannelHandler
) : CastUpNextHandler {

    inner class CastChannelOnMessageListenerImpl(
        private val castChannelHandler: CastChannelHandler
    ) : CastChannelOnMessageListener {

        override fun onMessage(device: CastDevice?, message: CastChannelMessage) {
            if (message.message.isNotBlank()) {
                try {
                    // Parsing to a generic element first lets the type be read before choosing a
                    // schema. A JSON array or primitive casts to null and matches neither branch.
                    val decodedData = Json.parseToJsonElement(message.message) as? JsonObject
                    // contentOrNull gives null for a JSON null. A non-primitive type value makes
                    // jsonPrimitive throw, and the catch below logs it.
                    val messageName = decodedData?.get("type")?.jsonPrimitive?.contentOrNull
                    if (messageName == UP_NEXT_MESSAGE) {
                        CLogger.d("Custom message received = ${message.message}")
                        sendPlayUpNextMessage(
                            Json.decodeFromString<UpNextMessage>(message.message)
                        )
                    } else if (decodedData?.get("type")?.jsonPrimitive?.contentOrNull == UP_NEXT_CANCEL_MESSAGE) {
                        // For {"type":"UP_NEXT_CANCEL"}, messageName is UP_NEXT_CANCEL, so the
                        // first test fails and this branch emits Unit.
                        sendCancelUpNextMessage()
                    }
                } catch (error: Exception) {
                    CLogger.e(logTag, error)
                }
            }
        }
    }

    private val logTag = CastUpNextHandlerImpl::class.java.simpleName

    private val castChannelOnMessageListener: CastChannelOnMessageListener =
        CastChannelOnMessageListenerImpl(castChannelHandler)

    private val castPlayUpNextData: BehaviorSubject<CastUpNextData> = BehaviorSubject.create()

    /**
     * The default Unit gives each new subscriber one Unit at once, even before any cancel arrives.
     * Cancels are not deduplicated, so each one emits.
     */
    private val castCancelUpNext: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    /**
     * Each subscriber gets the latest value on subscribe. After that, a value equal to the one
     * just before it is suppressed.
     */
    override val observeCastUpNextData: Observable<CastUpNextData>
        get() = castPlayUpNextData.distinctUntilChanged()

    override val observeCastCancelUpNext: Observable<Unit>
        get() = castCancelUpNext

    init {
        castChannelHandler.addOnMessageListener("urn:x-cast:beam", castChannelOnMessageListener)
    }

    override fun clear() {
        castChannelHandler.removeOnMessageListener(
            "urn:x-cast:beam",
            castChannelOnMessageListener
        )
    }

    private fun sendPlayUpNextMessage(customUpNextMessage: UpNextMessage) {
        // Returns early on null because RxJava 2 subjects reject null in onNext.
        customUpNextMessage.data ?: run {
            CLogger.d("data is null for upNext message")
            return
        }

        castPlayUpNextData.onNext(customUpNextMessage.data)
    }

    private fun sendCancelUpNextMessage() {
        castCancelUpNext.onNext(Unit)
    }

    companion object {
        private const val UP_NEXT_MESSAGE = "UP_NEXT_ANNOTATION"
        private const val UP_NEXT_CANCEL_MESSAGE = "UP_NEXT_CANCEL"
    }
}
