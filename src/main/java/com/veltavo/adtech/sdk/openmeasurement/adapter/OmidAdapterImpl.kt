/*
 * Bridges player ad events to the IAB Open Measurement SDK. Construction posts SDK activation to
 * the main looper and starts fetching the OM JS library, falling back to a bundled copy. Events
 * pushed into the subject from getEventSubject are handled only after observeEvents subscribes,
 * and dispatchEvent then routes them on the main-thread scheduler. An AdStarted event opens a new
 * ad session once the JS is loaded, registering the player view and its visible friendly
 * obstructions. Later events drive that session's media events until a seek, an AdResumed event or
 * release finishes and clears it, and the session fields are mutable state shared by all these
 * paths.
 */
package com.veltavo.adtech.sdk.openmeasurement.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.sdk.openmeasurement.models.MeasurementEvent
import com.veltavo.adtech.sdk.openmeasurement.repository.OpenMeasurementRepository
import com.veltavo.adtech.sdk.openmeasurement.telemetry.ErrorReporter
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData.Verification
import com.iab.omid.library.discovery2.Omid
import com.iab.omid.library.discovery2.adsession.AdEvents
import com.iab.omid.library.discovery2.adsession.AdSession
import com.iab.omid.library.discovery2.adsession.AdSessionConfiguration
import com.iab.omid.library.discovery2.adsession.AdSessionContext
import com.iab.omid.library.discovery2.adsession.CreativeType
import com.iab.omid.library.discovery2.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.discovery2.adsession.ImpressionType
import com.iab.omid.library.discovery2.adsession.Owner
import com.iab.omid.library.discovery2.adsession.Partner
import com.iab.omid.library.discovery2.adsession.VerificationScriptResource
import com.iab.omid.library.discovery2.adsession.media.InteractionType
import com.iab.omid.library.discovery2.adsession.media.MediaEvents
import com.iab.omid.library.discovery2.adsession.media.PlayerState
import com.iab.omid.library.discovery2.adsession.media.Position
import com.iab.omid.library.discovery2.adsession.media.VastProperties
import com.ralranex.adtech.ad.ui.event.FriendlyObstruction
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

class OmidAdapterImpl(
    private val context: Context,
    private val openMeasurementRepository: OpenMeasurementRepository,
    private val telemetry: ErrorReporter?,
    private val debugMode: Boolean,
    private val mediaEventProvider: (AdSession) -> MediaEvents = MediaEvents::createMediaEvents,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : OmidAdapter {

    /**
     * Set once the remote or bundled JS arrives; until then startSession returns without creating
     * a session.
     */
    private var omidJs: String? = null
    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    private var mediaEvents: MediaEvents? = null
    /**
     * Held weakly so the adapter does not keep the player view alive; it is read only when the
     * next session starts.
     */
    private var playerViewRef: WeakReference<FrameLayout>? = null
    /**
     * Last obstruction list from AdObstructingChange; it applies only to sessions started after it
     * arrives.
     */
    private var friendlyObstructions: List<FriendlyObstruction>? = null
    private var adData: LinearAdData? = null
    private var playable: Playable? = null
    /**
     * Together with playable, this is needed for any telemetry report; without both, reportError
     * and reportEvent only log.
     */
    private var assetId: String? = null
    private val disposables = CompositeDisposable()
    /**
     * Fixed volume passed to every media start call.
     */
    private val volume = 1.0f
    private val eventSubject: io.reactivex.subjects.PublishSubject<MeasurementEvent> = io.reactivex.subjects.PublishSubject.create()

    init {
        // Activation is posted rather than run inline, so Omid.isActive can still be false if an
        // ad starts before the main looper runs this.
        Handler(Looper.getMainLooper()).post {
            initOmid()
        }
        // A system property overrides the URL; otherwise debugMode chooses between the two
        // built-in endpoints.
        val jsUrl = System.getProperty("omsdk.url") ?: when (debugMode) {
            true -> "https://omsdk-staging.example/omsdk-v1.js"
            else -> "https://omsdk-live.example/omsdk-v1.js"
        }
        openMeasurementRepository.getOmidJs(jsUrl)
            .onErrorResumeNext {
                // Sent to telemetry only if an ad has already set playable and assetId; otherwise
                // it is just logged.
                reportEvent("Failed to load remote OM SDK JS library. Fallback to load from local file.")
                OmidJsLoader.loadOmidJsAsync(context)
            }
            .subscribe({ js -> storeOmidJs(js) }, { onOmidJsLoadFailed(it) })
            .addTo(disposables)
    }

    private fun initOmid() {
        Omid.activate(context)
        Omid.updateLastActivity()
    }

    private fun storeOmidJs(js: String) {
        omidJs = js
    }

    private fun onOmidJsLoadFailed(throwable: Throwable) {
        val message = "Failed to load OM SDK JS library"
        reportEvent(message)
    }

    private fun handleEvent(event: MeasurementEvent) {
        dispatchEvent(event)
    }

    private fun dispatchEvent(event: MeasurementEvent) {
        // Every MeasurementEvent case is listed, and the media calls do nothing through the safe
        // call when no session is open.
        when (event) {
            is MeasurementEvent.PlaybackStarted -> mediaEvents?.bufferFinish()
            is MeasurementEvent.PlaybackBuffering -> mediaEvents?.bufferStart()
            is MeasurementEvent.PlaybackResumed -> mediaEvents?.resume()
            is MeasurementEvent.PlaybackPaused -> mediaEvents?.pause()
            is MeasurementEvent.PlaybackSeeked -> finishAdBreak()
            is MeasurementEvent.AdStarted -> startAdSession(
                event.duration,
                event.type,
                event.verifications,
                event.linearAdData,
                event.playable,
                event.playbackId
            )
            is MeasurementEvent.AdFirstQuartile -> mediaEvents?.firstQuartile()
            is MeasurementEvent.AdMidpoint -> mediaEvents?.midpoint()
            is MeasurementEvent.AdThirdQuartile -> mediaEvents?.thirdQuartile()
            is MeasurementEvent.AdResumed -> {
                mediaEvents?.complete()
                clearSession()
            }
            is MeasurementEvent.AdClicked -> mediaEvents?.adUserInteraction(InteractionType.CLICK)
            is MeasurementEvent.FullScreenChange -> {
                // Only two states are reported: FULLSCREEN when isFullScreen is true and NORMAL
                // otherwise.
                val playerSize = if (event.isFullScreen) PlayerState.FULLSCREEN else PlayerState.NORMAL
                mediaEvents?.playerStateChange(playerSize)
            }
            is MeasurementEvent.AdObstructingChange -> {
                // The values are only stored and the current session is not updated, so they take
                // effect at the next startSession.
                playerViewRef = event.adView
                friendlyObstructions = event.obstructions
            }
            is MeasurementEvent.AdControlTapped -> {
                Timber.e("Omid updateLastActivity")
                // Tells the SDK about user activity without touching the ad session.
                Omid.updateLastActivity()
            }
        }
    }

    /**
     * Marks the current ad skipped, then finishes and clears the session; with no session open,
     * only the clear step's log line and null assignments have any effect.
     */
    private fun finishAdBreak() {
        mediaEvents?.skipped()
        clearSession()
    }

    /**
     * Entry point for AdStarted. It records the ad context and opens a new session when
     * verifications are given. It then reports loaded, start and impression on whichever session
     * is current.
     */
    fun startAdSession(
        duration2: Duration2,
        adBreakType: AdBreakData.AdBreakType,
        verifications: List<Verification>?,
        linearAdData: LinearAdData,
        playable: Playable?,
        assetId: String?
    ) {
        // Returns before touching any state, so an ad that starts before activation is never
        // measured.
        if (!Omid.isActive()) {
            Timber.e("Omid not active")
            return
        }

        adData = linearAdData
        this.playable = playable
        this.assetId = assetId
        Timber.d("Omid is active")

        // With null verifications no new session is built, and the steps below run against the
        // previous session if one is still open.
        verifications?.let { startSession(it) }

        // Also skipped when startSession bailed out, because the JS was not loaded or creation
        // failed, and no earlier session existed.
        if (adSession != null) {
            val position = adBreakType.toMediaPosition()
            notifyStart(position)
            // Example: a 30-second ad gives start(30.0f, 1.0f), with seconds converted to Float
            // before the call.
            mediaEvents?.start(
                duration2.seconds.toFloat(),
                volume
            )
            adEvents?.impressionOccurred()
        }
    }

    private fun startSession(verifications: List<Verification>) {
        // No session can exist before the JS library is loaded, so the call is silently dropped.
        val js = omidJs ?: return

        // The new session is built before the old one is touched, so a creation failure leaves the
        // previous session in place.
        val createdAdSession = try {
            Timber.d("Starting OM ad aession")
            createAdSession2(js, verifications)
        } catch (e: IllegalArgumentException) {
            reportError("Failed to start OM ad session: ${e.message}")
            return
        }
        // The previous session is finished only after its replacement exists, so at most one
        // session stays active afterwards.
        adSession?.removeAllFriendlyObstructions()
        adSession?.finish()
        adSession = createdAdSession
        adEvents = AdEvents.createAdEvents(createdAdSession)
        mediaEvents = mediaEventProvider.invoke(createdAdSession)

        // Read as snapshots: if the view is collected or unset, registration is skipped and the
        // session starts with no ad view.
        val viewToBeObstructed = playerViewRef?.get()
        val obstructions = friendlyObstructions

        if (viewToBeObstructed != null) {
            createdAdSession.registerAdView(viewToBeObstructed)
            if (obstructions != null) {
                obstructions.forEach { obstruction ->
                    val obstructingView = viewToBeObstructed.findViewById<View>(obstruction.viewId)
                    // Obstructions are looked up by id inside the player view, and missing or
                    // non-visible views are skipped, so a hidden control is not declared.
                    if (obstructingView != null && obstructingView.visibility == View.VISIBLE) {
                        createdAdSession.addFriendlyObstruction(obstructingView, obstruction.purpose.toFriendlyPurpose(), null)
                    }
                }
            } else {
                Timber.d("Player view or obstructions is null")
            }
        } else {
            Timber.d("Player view or obstructions is null")
        }
        // Start comes last so that the ad view and obstructions are registered before the SDK
        // begins measuring.
        createdAdSession.start()
    }

    /**
     * Exhaustive one-to-one mapping, so any new purpose value fails compilation here until it is
     * mapped.
     */
    private fun FriendlyObstruction.ObstructionPurpose.toFriendlyPurpose(): FriendlyObstructionPurpose {
        return when (this) {
            FriendlyObstruction.ObstructionPurpose.VIDEO_CONTROLS -> FriendlyObstructionPurpose.VIDEO_CONTROLS
            FriendlyObstruction.ObstructionPurpose.CLOSE_AD -> FriendlyObstructionPurpose.CLOSE_AD
            FriendlyObstruction.ObstructionPurpose.OTHER -> FriendlyObstructionPurpose.OTHER
        }
    }

    private fun AdBreakData.AdBreakType.toMediaPosition(): Position {
        return when (this) {
            AdBreakData.AdBreakType.PREROLL -> Position.PREROLL
            AdBreakData.AdBreakType.MIDROLL -> Position.MIDROLL
            AdBreakData.AdBreakType.POSTROLL -> Position.POSTROLL
            // Ads with an unknown break type are reported as standalone.
            AdBreakData.AdBreakType.UNKNOWN -> Position.STANDALONE
        }
    }

    /**
     * Must be called before events are pushed, because a PublishSubject drops earlier events;
     * after release this subscription is disposed.
     */
    override fun observeEvents() {
        eventSubject
            .observeOn(schedulerProvider.mainThread())
            .subscribe { handleEvent(it) }
            .addTo(disposables)
    }

    override fun getEventSubject(): io.reactivex.subjects.PublishSubject<MeasurementEvent> {
        return eventSubject
    }

    override fun release() {
        // Disposing first stops event handling and any pending JS load; the open session is then
        // marked skipped and finished.
        disposables.dispose()
        finishAdBreak()
    }

    private fun notifyStart(position: Position) {
        // Every ad is declared non-skippable and autoplaying, with the break position taken from
        // toMediaPosition.
        val vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, position)
        adEvents?.loaded(vastProperties)
    }

    private fun clearSession() {
        Timber.d("Clearing OM ad session")
        adSession?.removeAllFriendlyObstructions()
        adSession?.finish()
        adSession = null
        mediaEvents = null
        adData = null
        playable = null
    }

    private fun createAdSession2(js: String, verifications: List<Verification>): AdSession {
        // Video creative with impressions counted on viewability, and with both impressions and
        // media events owned by native code.
        val config = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO,
            ImpressionType.VIEWABLE, Owner.NATIVE, Owner.NATIVE, false
        )
        val context = createAdSessionContext(js, verifications)
        return AdSession.createAdSession(config, context)
    }

    private fun createAdSessionContext(js: String, verifications: List<Verification>): AdSessionContext {
        val partner: Partner = Partner.createPartner(
            "ExamplePartner",
            "2.11.0"
        )
        val verificationScripts = buildVerificationScripts(verifications)
        // The two trailing nulls leave the optional content URL and custom reference data unset.
        return AdSessionContext.createNativeAdSessionContext(
            partner, js, verificationScripts,
            null, null
        )
    }

    /**
     * Builds a list of OM SDK verification script resources from
     * the provided verifications, skipping invalid ones.
     */
    private fun buildVerificationScripts(verifications: List<Verification>): List<VerificationScriptResource> {
        // Each verification maps to a resource or null, and filterNotNull drops the failures. For
        // example, three entries with one malformed URL give two resources, and an empty list
        // gives none.
        return verifications.map { verification ->
            val verificationScriptURL = try {
                URL(verification.verificationScript)
            } catch (e: MalformedURLException) {
                reportError("Malformed verification script URL: ${e.message}")
                null
            }

            // Parameter validation runs only for entries whose URL parsed.
            verificationScriptURL?.let {
                try {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        verification.vendorKey,
                        it,
                        verification.verificationParameters
                    )
                } catch (exception: IllegalArgumentException) {
                    reportError("Invalid verification parameters: ${exception.message}")
                    Timber.e("Invalid verification parameters: ${exception.message}")
                    null
                }
            }
        }.filterNotNull()
    }

    /**
     * Always logs first. Telemetry also needs the reporter, playable and assetId to be non-null,
     * or it stops after the log, and code and subCode default to 0.
     */
    private fun reportError(message: String, code: Long = 0L, subCode: Long = 0L) {
        Timber.d(message)
        val telemetry = telemetry ?: return
        val playable = playable ?: return
        val assetId = assetId ?: return
        telemetry.reportAdVerificationError(message, playable, subCode, code, assetId)
    }

    private fun reportEvent(
        message: String,
    ) {
        Timber.d(message)
        val telemetry = telemetry ?: return
        val playable = playable ?: return
        val assetId = assetId ?: return
        // Uses the initialization-error channel with both codes fixed at 0.
        telemetry.reportSdkInitializationError(message, playable, 0L, 0L, assetId)
    }

    companion object
}
