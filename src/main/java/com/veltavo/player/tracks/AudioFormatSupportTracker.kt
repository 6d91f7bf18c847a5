/*
 * Works out which audio MIME types the device can output and publishes that list through a
 * replaying RxJava stream. Capabilities come from media3 AudioCapabilities, plus an Atmos entry
 * read from a platform setting on some Amazon devices. The result is then narrowed by Fire TV
 * model and a Bluetooth Dolby feature flag. A list is built and emitted once during construction,
 * and again when the capabilities receiver reports a change, when the host resumes, or when a
 * media route transfer is being prepared. onDestroy unregisters the receiver and clears the router
 * listener.
 */
package com.veltavo.player.tracks

import android.content.Context
import android.provider.Settings
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import androidx.mediarouter.media.MediaRouter
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.DeviceInfo
import com.veltavo.player.utils.isTvDevice
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.Observable
import org.json.JSONObject

class AudioFormatSupportTracker(
    val context: Context,
    lifecycleObserverManager: LifecycleObserversManager,
    audioSink: AudioCapabilitiesReceiver? = null
) : AudioCapabilitiesReceiver.Listener, PlayerLifecycleObserver, MediaRouter.OnPrepareTransferListener {
    /**
     * Holds either the injected receiver or one created in init with this object as its listener.
     * It is registered in init and unregistered in onDestroy.
     */
    val audioSink: AudioCapabilitiesReceiver

    /**
     * Equals context.isTvDevice. It gates the Amazon settings lookup and the SDK 28-or-lower Atmos
     * addition.
     */
    val supportsAtmos =
        context.isTvDevice

    /**
     * Keeps the latest array and replays it to each new subscriber, so a late subscriber still
     * gets the list built in init. Every publish emits, even when the entries are unchanged.
     */
    val capabilitiesSubject = io.reactivex.subjects.BehaviorSubject.create<Array<String>>()

    val capabilitiesObservable: Observable<Array<String>> = capabilitiesSubject.hide()

    companion object {
        const val COMPRESSED_AUDIO_FORMAT_AC3 = 5
        const val COMPRESSED_AUDIO_FORMAT_EAC3 = 6
        const val COMPRESSED_AUDIO_FORMAT_JOC = 18

        const val ATMOS_MIME_TYPE: String = "audio/eac3-joc"

        const val FIRE_TV_STICK_MODEL = "AFTM"
        const val FIRE_TV_BOX_MODEL = "AFTB"
        const val FIRE_TV_MANUFACTURER = "Amazon"
        const val FIRE_TV_AUDIO_CAPABILITY_KEY = "audio_platform_capabilities"
    }

    /**
     * Property initialisers and init run in textual order. supportsAtmos and capabilitiesSubject
     * are read by the calls below, so moving this block above them would use them before they are
     * set.
     */
    init {
        lifecycleObserverManager.registerObserver(playerLifecycleObserver = this)
        val capabilities = AudioCapabilities.getCapabilities(
            context,
            AudioAttributes.DEFAULT,
            null
        )

        // Publishes a first list before the receiver is registered, so the subject holds a value
        // from construction on.
        publishCapabilities(
            audioSink = capabilities,
            additionalFormats = getAdditionalFormats(),
            isCastPlayer = isCastRouteActive()
        )

        // Register starts change callbacks to onAudioCapabilitiesChanged.
        this.audioSink = audioSink ?: AudioCapabilitiesReceiver(
            context,
            this,
            AudioAttributes.DEFAULT,
            null
        )

        this.audioSink.register()

        MediaRouter.getInstance(context).setOnPrepareTransferListener(this)
    }

    /**
     * The route state is re-read on every callback, and only the sink snapshot comes from the
     * receiver.
     */
    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        publishCapabilities(
            audioSink = audioCapabilities,
            additionalFormats = getAdditionalFormats(),
            isCastPlayer = isCastRouteActive()
        )
    }

    /**
     * Acts only on Amazon TV devices that are not one of the two listed Fire TV models. It parses
     * the platform setting as JSON and adds the Atmos type when audiocaps.atmos.enabled is true. A
     * missing setting adds nothing, while malformed JSON or absent keys are logged and leave the
     * list unchanged.
     */
    fun addAtmosFormat(list: MutableList<String>) {
        if (isAmazonWithoutAtmos()) {
            getPlatformAudioCapabilities()?.let { capabilites ->
                try {
                    if (JSONObject(
                            capabilites
                        )
                            .getJSONObject("audiocaps")
                            .getJSONObject("atmos")
                            .getBoolean("enabled")
                    ) {
                        list.add(ATMOS_MIME_TYPE)
                    }
                } catch (e: Exception) {
                    PsdkLogger.errorTaggedThrowableMessage(
                        tag = AudioFormatSupportTracker::class.java.simpleName,
                        throwable = e,
                        message = "Failed to parse atmos capabilities."
                    )
                }
            }
        }
    }

    /**
     * Either source alone is enough: the sink reporting the encoding constant, or the extra list
     * holding the MIME type.
     */
    fun isFormatSupported(
        audioSink: AudioCapabilities,
        additionalFormats: List<String>,
        format: Int,
        mimeType: String
    ): Boolean = audioSink.supportsEncoding(format) || additionalFormats.contains(element = mimeType)

    fun getAdditionalFormats(): List<String> {
        return mutableListOf<String>().also {
            addAtmosFormat(list = it)
        }
    }

    /**
     * Fixed order: Atmos, eac3, ac3, and always audio/mp4a-latm last, even when surround formats
     * are skipped. Example: a non-Fire TV device on SDK 28 whose sink supports EAC3 and AC3 but
     * not JOC gives [eac3-joc, eac3, ac3, mp4a-latm]. The same sink on a non-TV device gives
     * [eac3, ac3, mp4a-latm], and a Fire TV stick model gives only [mp4a-latm].
     */
    fun buildMimeTypeList(
        audioSink: AudioCapabilities,
        additionalFormats: List<String>,
        isCastPlayer: Boolean
    ): ArrayList<String> {
        val list = ArrayList<String>()
        if (!shouldSkipSurroundFormats(isCastPlayer = isCastPlayer)) {
            val isAtmosSupportedOnCast = isFormatSupported(
                audioSink,
                additionalFormats,
                COMPRESSED_AUDIO_FORMAT_JOC,
                mimeType = ATMOS_MIME_TYPE
            )
            if (isAtmosSupportedOnCast) {
                list.add(element = ATMOS_MIME_TYPE)
            }
            // With the Dolby check feature flag on, eac3 and ac3 are listed without asking the
            // sink, but the Atmos check above still applies.
            if (FeatureConfigProvider.isDolbyAudioSupportCheckDisabled() || isFormatSupported(
                    audioSink = audioSink,
                    additionalFormats = additionalFormats,
                    format = COMPRESSED_AUDIO_FORMAT_EAC3,
                    mimeType = "audio/eac3"
                )
            ) {
                // On TV devices at SDK 28 or lower, Atmos is listed whenever eac3 is, even if the
                // JOC check failed. The contains check keeps it from appearing twice.
                if (supportsAtmos && DeviceInfo.sdkVersion <= 28 && !list.contains(
                        element = ATMOS_MIME_TYPE
                    )
                ) {
                    list.add(element = ATMOS_MIME_TYPE)
                }
                list.add(element = "audio/eac3")
            }
            if (FeatureConfigProvider.isDolbyAudioSupportCheckDisabled() || isFormatSupported(
                    audioSink,
                    additionalFormats,
                    COMPRESSED_AUDIO_FORMAT_AC3,
                    "audio/ac3"
                )
            ) {
                list.add(element = "audio/ac3")
            }
        }
        list.add(element = "audio/mp4a-latm")
        return list
    }

    /**
     * True on the two Fire TV models whatever the route, or when the Bluetooth Dolby flag is set
     * and isCastPlayer is true.
     */
    fun shouldSkipSurroundFormats(isCastPlayer: Boolean): Boolean =
        isFireTv || disableBluetoothDolbyAudio(isCastPlayer)

    val isFireTv: Boolean
        get() = isFireTvModel

    val isFireTvModel: Boolean
        get() =
            DeviceInfo.model == FIRE_TV_STICK_MODEL ||
                DeviceInfo.model == FIRE_TV_BOX_MODEL

    fun isAmazonWithoutAtmos(): Boolean =
        supportsAtmos &&
            (DeviceInfo.manufacturer == FIRE_TV_MANUFACTURER) &&
            !isFireTv

    fun getPlatformAudioCapabilities(): String? =
        Settings.Global.getString(
            context.contentResolver,
            FIRE_TV_AUDIO_CAPABILITY_KEY
        )

    /**
     * Reads the router on each call and compares the selected route's playback type with remote.
     */
    fun isCastRouteActive(): Boolean {
        val mediaRouter = MediaRouter.getInstance(context)
        val selectedRoute = mediaRouter.selectedRoute

        return selectedRoute?.playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE
    }

    fun disableBluetoothDolbyAudio(isCastPlayer: Boolean): Boolean =
        FeatureConfigProvider.isDolbyAudioOverBluetoothDisabled() && isCastPlayer

    fun publishCapabilities(
        audioSink: AudioCapabilities,
        additionalFormats: List<String>,
        isCastPlayer: Boolean
    ) {
        capabilitiesSubject.onNext(
            buildMimeTypeList(
                audioSink = audioSink,
                additionalFormats = additionalFormats,
                isCastPlayer = isCastPlayer
            ).toTypedArray()
        )
    }

    /**
     * The default argument is evaluated at each call, so omitting it uses the route selected at
     * that moment. A fresh capabilities snapshot is taken rather than one from the receiver.
     */
    fun refreshCapabilities(isCastPlayer: Boolean = isCastRouteActive()) {
        val audioSinkCapabilities = AudioCapabilities.getCapabilities(
            context,
            AudioAttributes.DEFAULT,
            null
        )

        publishCapabilities(
            audioSink = audioSinkCapabilities,
            additionalFormats = getAdditionalFormats(),
            isCastPlayer = isCastPlayer
        )
    }

    override val compositeDisposable: io.reactivex.disposables.CompositeDisposable
        get() = io.reactivex.disposables.CompositeDisposable()

    /**
     * Stops both sources of refreshes that init started.
     */
    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        audioSink.unregister()
        MediaRouter.getInstance(context).setOnPrepareTransferListener(null)
        super.onDestroy(lifecycleEvent)
    }

    /**
     * Re-reads capabilities and route on every resume, so an output change made while the host was
     * paused is published.
     */
    override fun onResume(lifecycleEvent: LifecycleEvent.OnResume) {
        super.onResume(lifecycleEvent)
        refreshCapabilities()
    }

    /**
     * Publishes the list using the destination route's playback type rather than the currently
     * selected route's. Returning null gives the router no future to wait on.
     */
    override fun onPrepareTransfer(
        fromRoute: MediaRouter.RouteInfo,
        toRoute: MediaRouter.RouteInfo
    ): ListenableFuture<Void>? = null.also {
        refreshCapabilities(isCastPlayer = toRoute.playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
    }
}
