package com.veltavo.adtech.sdk.branelio.adapter

import android.content.Context
import android.os.Build
import com.veltavo.adtech.sdk.branelio.WeakViewProvider
import com.veltavo.adtech.sdk.branelio.adapter.events.AdEvent
import com.veltavo.adtech.sdk.branelio.adapter.events.AdapterErrorType
import io.reactivex.subjects.PublishSubject as b
import kotlinx.coroutines.flow.StateFlow as k0
import timber.log.Timber
import java.lang.ref.WeakReference

class BraneLioAdapter(
    private val context: WeakReference<Context>,
    private val viewProvider: WeakViewProvider,
    private val blCore: com.branelio.blsdk.BLCore.a = com.branelio.blsdk.BLCore.a.q(),
    private val blWebView: com.branelio.blsdk.UI.a = com.branelio.blsdk.UI.a.i(),
    private val isProduction: Boolean,
    private val trackingEnabled: k0<Boolean>
) : BraneLioBridge, com.branelio.blsdk.BLCore.c {

    companion object {
        private const val DEFAULT_VARIANT_ID = 1018
        private const val DEFAULT_DEVELOPMENT_VARIANT_ID = 1024
        private const val SDK_CONFIG_BASE_URL = "https://services.branelio.tv/api/v2/config/"
        private const val BRANELIO_TRACKING_URL = "https://events.branelio.tv/track"
    }

    private val eventSubject = b.create<AdEvent>()
    private var unhandledKeyListener: UnhandledBackKeyListener? = null

    override val events: b<AdEvent>
        get() = eventSubject

    /**
     * Initialisation runs before the web view settings are touched; if the SDK has no web view
     * yet, the settings step is skipped silently.
     */
    init {
        initBraneLio()
        blWebView.a()?.
                settings?.
                apply {
                    allowFileAccess = false
                    allowContentAccess = false
                }
    }

    //region SDK listener implementation
    override fun k() {
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: BraneLio Manifest Unavailable",
                errorType = AdapterErrorType.BRANELIO_MANIFEST_UNAVAILABLE_ERROR
            )
        )
    }

    override fun m(message: String?) {
        Timber.e(message)
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: $message",
                errorType = AdapterErrorType.BRANELIO_WEBVIEW_ERROR
            )
        )
    }

    override fun f(reason: String?, source: String?) {
        Timber.e("$source $reason")
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: $source $reason",
                errorType = AdapterErrorType.BRANELIO_SDK_LOAD_ERROR
            )
        )
    }

    override fun n() {
        eventSubject.onNext(
            AdEvent.Error(
                message = "Failed: BraneLio Ad Unavailable",
                errorType = AdapterErrorType.BRANELIO_AD_UNAVAILABLE_ERROR
            )
        )
    }

    /**
     * Back key listeners are attached only while the microsite is open and are removed again when
     * it closes.
     */
    override fun o() {
        addKeyListeners()
        eventSubject.onNext(AdEvent.AdMicrositeOpened)
    }

    override fun p() {
        blWebView.a()?.requestFocus()
    }

    override fun h() {
        // Unused
    }

    override fun j() {
        // Unused
    }

    override fun i(message: String?) {
        // Unused
    }

    override fun l() {
        // Unused
    }

    override fun q() {
        // Unused
    }

    override fun c() {
        eventSubject.onNext(AdEvent.AdSelectorOpened)
    }

    override fun r() {
        removeKeyListeners()
        eventSubject.onNext(AdEvent.AdMicrositeClosed)
    }

    override fun a() {
        eventSubject.onNext(AdEvent.AdCompleted)
    }

    override fun s() {
        // Unused
    }

    override fun t() {
        // Unused
    }

    /**
     * Only messages starting with "blConversionEmail" become click events; null and all other
     * messages are dropped.
     */
    override fun b(message: String?) {
        message?.let {
            if (message.startsWith("blConversionEmail")) {
                eventSubject.onNext(AdEvent.Click(it))
            }
        }
    }
    //endregion

    //region BraneLio Adapter Impl

    override fun release() {
        blCore.l()
    }

    override fun loadDefinition(definition: String) {
        blCore.r(viewProvider.getView(), definition)
    }

    private fun initBraneLio() {
        // The variant id appended to the config base URL picks production or development config,
        // giving for example ".../config/1018" in production.
        val initURL = if (isProduction) {
            "$SDK_CONFIG_BASE_URL$DEFAULT_VARIANT_ID"
        } else {
            "$SDK_CONFIG_BASE_URL$DEFAULT_DEVELOPMENT_VARIANT_ID"
        }

        blCore.m(
            initURL,
            BRANELIO_TRACKING_URL,
            readTrackingFlag(trackingEnabled).not(),
            WeakReference<com.branelio.blsdk.BLCore.c>(this),
            context
        )
    }

    // This is the flow for backpress callbacks
    // 1. On microsite opened call addKeyListeners
    // 2. On user backpress, if the SDK allows back press call `blCore.l()`
    // 3. On microsite closed remove key listeners
    private fun removeKeyListeners() {
        blWebView.a()?.setOnKeyListener(null)

        // Unhandled key listeners exist only from API 28, so the stored listener is cleared only
        // on those versions.
        if (Build.VERSION.SDK_INT >= 28) {
            blWebView.a()?.removeOnUnhandledKeyEventListener(unhandledKeyListener)
            unhandledKeyListener = null
        }
    }

    // This is the flow for backpress callbacks
    // 1. On microsite opened call addKeyListeners
    // 2. On user backpress, if the SDK allows back press call `blCore.l()`
    // 3. On microsite closed remove key listeners
    private fun addKeyListeners() {
        blWebView.a()?.setOnKeyListener(BackKeyListener(blCore))

        // The unhandled key listener catches back presses that no focused view consumed, which the
        // plain key listener can miss.
        if (Build.VERSION.SDK_INT >= 28) {
            unhandledKeyListener = UnhandledBackKeyListener(blCore)
            blWebView.a()?.addOnUnhandledKeyEventListener(unhandledKeyListener)
        }
    }

    /**
     * A null flow value is read as tracking disabled.
     */
    private fun readTrackingFlag(trackingEnabled: k0<Boolean>) = trackingEnabled.value ?: false

    //endregion
}
