/*
 * Connects the playback SDK to the app. On construction it initializes the SDK with a config URL
 * and tracking settings and registers itself as a weakly held player listener, then turns off file
 * and content access on the current overlay web view. SDK callbacks become AdEvent values pushed
 * through one PublishSubject, which subscribers read via events. Opening and closing the microsite
 * attaches and detaches back-key listeners on the overlay view, so a back press during playback
 * closes the ad.
 */
package com.veltavo.adtech.sdk.branelio.adapter

import android.content.Context
import android.os.Build
import com.branelio.blsdk.BLCore.PlaybackController
import com.branelio.blsdk.BLCore.PlayerListener
import com.branelio.blsdk.UI.WebOverlayManager
import com.veltavo.adtech.sdk.branelio.WeakViewProvider
import com.veltavo.adtech.sdk.branelio.adapter.events.AdEvent
import com.veltavo.adtech.sdk.branelio.adapter.events.AdapterErrorType
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import java.lang.ref.WeakReference

class BraneLioAdapter(
    private val context: WeakReference<Context>,
    private val viewProvider: WeakViewProvider,
    private val blCore: PlaybackController = PlaybackController.getInstance(),
    private val blWebView: WebOverlayManager = WebOverlayManager.getInstance(),
    private val isProduction: Boolean,
    private val trackingEnabled: StateFlow<Boolean>
) : BraneLioBridge, PlayerListener {

    companion object {
        private const val DEFAULT_VARIANT_ID = 1018
        private const val DEFAULT_DEVELOPMENT_VARIANT_ID = 1024
        /**
         * Both URLs can be overridden through JVM system properties; without them the built-in
         * defaults are used.
         */
        private val SDK_CONFIG_BASE_URL = System.getProperty("idsgo.branelio.config.url") ?: "https://services.branelio.tv/api/v2/config/"
        private val BRANELIO_TRACKING_URL = System.getProperty("idsgo.branelio.events.url") ?: "https://events.branelio.tv/track"
    }

    /**
     * Hot subject: events emitted before a subscriber attaches are not replayed to it.
     */
    private val eventSubject = PublishSubject.create<AdEvent>()
    /**
     * Kept so that removeKeyListeners can unregister the exact instance that was added; it is only
     * set on API 28 and above.
     */
    private var unhandledKeyListener: UnhandledBackKeyListener? = null

    override val events: PublishSubject<AdEvent>
        get() = eventSubject

    init {
        // SDK initialization runs before the settings change, and the settings block is skipped
        // entirely if no current view exists yet.
        initBraneLio()
        blWebView.getCurrentView()?.
                settings?.
                apply {
                    allowFileAccess = false
                    allowContentAccess = false
                }
    }

    //region SDK listener implementation
    override fun onManifestUnavailable() {
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: BraneLio Manifest Unavailable",
                errorType = AdapterErrorType.BRANELIO_MANIFEST_UNAVAILABLE_ERROR
            )
        )
    }

    override fun onError(message: String?) {
        Timber.e(message)
        // A null message still produces an event, with the text Failed: null.
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: $message",
                errorType = AdapterErrorType.BRANELIO_WEBVIEW_ERROR
            )
        )
    }

    override fun onInitError(reason: String?, source: String?) {
        // Source and reason are joined with a space, so source "loader" and reason "timeout" give
        // the event message "Failed: loader timeout".
        Timber.e("$source $reason")
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: $source $reason",
                errorType = AdapterErrorType.BRANELIO_SDK_LOAD_ERROR
            )
        )
    }

    override fun onAdUnavailable() {
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: BraneLio Ad Unavailable",
                errorType = AdapterErrorType.BRANELIO_AD_UNAVAILABLE_ERROR
            )
        )
    }

    override fun onMicrositeOpen() {
        // Listeners are attached before the opened event is emitted, so subscribers reacting to it
        // already have back handling in place.
        addKeyListeners()
        eventSubject.onNext(AdEvent.AdMicrositeOpened)
    }

    override fun onOverlayOpen() {
        // Focus lets the key listener that the microsite later sets on this view receive key
        // events.
        blWebView.getCurrentView()?.requestFocus()
    }

    override fun onFetchStarted() {
        // Unused
    }

    override fun onConfigReady() {
        // Unused
    }

    override fun onSdkVersion(message: String?) {
        // Unused
    }

    override fun onPrepared() {
        // Unused
    }

    override fun onAdLoaded() {
        // Unused
    }

    override fun onSelectorOpen() {
        eventSubject.onNext(AdEvent.AdSelectorOpened)
    }

    override fun onMicrositeClose() {
        // Detached first, so a back press after closing is no longer routed to closeAd.
        removeKeyListeners()
        eventSubject.onNext(AdEvent.AdMicrositeClosed)
    }

    override fun onAdCompleted() {
        eventSubject.onNext(AdEvent.AdCompleted)
    }

    override fun onOverlayClose() {
        // Unused
    }

    override fun onSelectorComplete() {
        // Unused
    }

    override fun onEventRaised(message: String?) {
        message?.let {
            // Only conversion messages become clicks and carry the whole message, e.g.
            // "blConversionEmail:x" yields Click("blConversionEmail:x"); null or other messages
            // are dropped.
            if (message.startsWith("blConversionEmail")) {
                eventSubject.onNext(AdEvent.Click(it))
            }
        }
    }
    //endregion

    //region BraneLio Adapter Impl

    override fun release() {
        blCore.closeAd()
    }

    override fun loadDefinition(definition: String) {
        blCore.playAd(viewProvider.getView(), definition)
    }

    private fun initBraneLio() {
        // The variant id is appended with no separator: 1018 when isProduction is true, otherwise
        // 1024.
        val initURL = if (isProduction) {
            "$SDK_CONFIG_BASE_URL$DEFAULT_VARIANT_ID"
        } else {
            "$SDK_CONFIG_BASE_URL$DEFAULT_DEVELOPMENT_VARIANT_ID"
        }

        blCore.initialize(
            initURL,
            BRANELIO_TRACKING_URL,
            readTrackingFlag(trackingEnabled).not(),
            WeakReference<PlayerListener>(this),
            context
        )
    }

    // This is the flow for backpress callbacks
    // 1. On microsite opened call addKeyListeners
    // 2. On user backpress, if the SDK allows back press call `blCore.closeAd()`
    // 3. On microsite closed remove key listeners
    private fun removeKeyListeners() {
        blWebView.getCurrentView()?.setOnKeyListener(null)

        if (Build.VERSION.SDK_INT >= 28) {
            blWebView.getCurrentView()?.removeOnUnhandledKeyEventListener(unhandledKeyListener)
            unhandledKeyListener = null
        }
    }

    // This is the flow for backpress callbacks
    // 1. On microsite opened call addKeyListeners
    // 2. On user backpress, if the SDK allows back press call `blCore.closeAd()`
    // 3. On microsite closed remove key listeners
    private fun addKeyListeners() {
        blWebView.getCurrentView()?.setOnKeyListener(BackKeyListener(blCore))

        if (Build.VERSION.SDK_INT >= 28) {
            unhandledKeyListener = UnhandledBackKeyListener(blCore)
            blWebView.getCurrentView()?.addOnUnhandledKeyEventListener(unhandledKeyListener)
        }
    }

    private fun readTrackingFlag(trackingEnabled: StateFlow<Boolean>) = trackingEnabled.value ?: false

    //endregion
}
