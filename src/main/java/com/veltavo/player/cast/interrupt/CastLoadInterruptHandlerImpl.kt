/*
 * Listens on a cast message namespace for LOAD_INTERRUPT messages and passes their content
 * metadata to an optional callback. If that callback's Single yields CONTINUE_LOADING, it replies
 * on the same namespace with a CONTINUE_LOADING message. A message moves from onMessage to
 * handleLoadInterruptMessage, then to handleLoadingCallback, and finally to
 * sendContinueLoadingMessage. All listening goes through one listener instance: init registers it,
 * clear removes it and initialize registers it again.
 */
package com.veltavo.player.cast.interrupt

import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.channel.CastChannelMessage
import com.veltavo.player.cast.channel.CastChannelOnMessageListener
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.cast.loadandcontinuecast.ContinueLoadingCastData
import com.veltavo.player.cast.loadandcontinuecast.LoadInterruptCastMessage
import com.veltavo.player.cast.utils.CastLoadInterruptResult
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import kotlinx.serialization.json.Json

class CastLoadInterruptHandlerImpl(
    private val castChannelHandler: CastChannelHandler
) : CastLoadInterruptHandler {
    inner class CastChannelOnMessageListenerImpl(private val castChannelHandler: CastChannelHandler) :
        CastChannelOnMessageListener {
        /**
         * Blank messages are skipped. Malformed JSON or a payload that does not fit
         * LoadInterruptCastMessage throws, and the exception is only logged. Keys the class does
         * not declare are ignored because of the json settings.
         */
        override fun onMessage(device: CastDevice?, message: CastChannelMessage) {
            val receivedMessage = message.message
            if (receivedMessage.isNotBlank()) {
                try {
                    val messageData =
                        json.decodeFromString<LoadInterruptCastMessage>(
                            LoadInterruptCastMessage.serializer(), receivedMessage
                        )
                    // Messages of any other type are dropped silently, so other traffic on the
                    // namespace has no effect here.
                    if (messageData.type == "LOAD_INTERRUPT") {
                        CLogger.d("Custom message received = $receivedMessage")
                        handleLoadInterruptMessage(messageData)
                    }
                } catch (exception: Exception) {
                    CLogger.d("CastLoadInterruptHandlerImpl Exception while decoding received custom message = $exception")
                }
            }
        }
    }

    companion object

    private val castChannelOnMessageListener: CastChannelOnMessageListener = CastChannelOnMessageListenerImpl(castChannelHandler)

    /**
     * While this is null, interrupts are still decoded but nothing is invoked and no reply is
     * sent.
     */
    @JvmSynthetic
    internal var loadInterruptCallback: ((contentData: CastContentMetadata) -> Single<CastLoadInterruptResult>)? = null
    /**
     * This is declared before the init block, so it is already initialised when the listener is
     * registered and messages can start arriving.
     */
    private val json = Json { ignoreUnknownKeys = true }

    init {
        // Messages between sender and receiver are exchanged on this namespace
        castChannelHandler.addOnMessageListener("urn:x-cast:beam", castChannelOnMessageListener)
    }

    /**
     * Both data and its contentMetadata must be non-null. If either is missing, the method logs
     * and returns without replying.
     */
    private fun handleLoadInterruptMessage(
        customLoadInterruptMessage: LoadInterruptCastMessage
    ) {
        val loadInterruptData = customLoadInterruptMessage.data
        if (loadInterruptData == null) {
            CLogger.d("CastLoadInterruptHandlerImpl Load interrupt data is null")
            return
        }

        val castData = loadInterruptData.contentMetadata
        if (castData == null) {
            CLogger.d("CastLoadInterruptHandlerImpl Load interrupt content data is null")
            return
        }

        handleLoadingCallback(castData)
    }

    private fun handleLoadingCallback(
        castData: CastContentMetadata
    ) {
        // The result is observed on the main thread, so the reply is sent from there. Any result
        // other than CONTINUE_LOADING is ignored, and an error is only logged. In both cases no
        // reply goes out.
        loadInterruptCallback?.invoke(castData)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            if (it == CastLoadInterruptResult.CONTINUE_LOADING)
                sendContinueLoadingMessage()
        }, { error ->
            CLogger.d("CastLoadInterruptHandlerImpl Load interrupt callback failed = $error")
        })
    }

    private fun prepareContinueLoadingMessage(): String {
        val data = ContinueLoadingCastData(
            type = "CONTINUE_LOADING"
        )

       // This uses the default Json instance, not the lenient decoder, to encode a
       // ContinueLoadingCastData whose type is CONTINUE_LOADING.
       return Json.encodeToString<ContinueLoadingCastData>(ContinueLoadingCastData.serializer(), data)
    }

    private fun sendContinueLoadingMessage() {
        val payload = prepareContinueLoadingMessage()
        castChannelHandler.sendMessage(
            CastChannelMessage(
                "urn:x-cast:beam",
                payload
            )
        )
    }

    /**
     * After this, incoming messages are no longer handled until initialize is called.
     * loadInterruptCallback stays set.
     */
    fun clear() {
        castChannelHandler.removeOnMessageListener(
            "urn:x-cast:beam",
            castChannelOnMessageListener
        )
    }

    /**
     * Registers this handler's listener again, replacing any earlier registration, so it can be
     * removed through clear.
     */
    fun initialize() {
        clear()
        castChannelHandler.addOnMessageListener("urn:x-cast:beam", castChannelOnMessageListener)
    }
}
