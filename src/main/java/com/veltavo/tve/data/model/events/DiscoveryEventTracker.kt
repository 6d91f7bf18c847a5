/*
 * Feeds analytics payloads into a DiscoveryEventManager that is built only after the app config
 * has loaded; until then, advertising info, connection type and events are held in fields and
 * replayed in startUpManager. Lifecycle callbacks drive the session events: Start, Resume and
 * Stop. They also register and unregister the network callback and dispose of the config and
 * ad-info subscriptions. Session and collection ids are pushed through BehaviorSubjects, so late
 * subscribers still get the latest value. The user id is the Firebase messaging token, or a stored
 * UUID on Fire TV or when Firebase throws IllegalStateException.
 */
package com.veltavo.tve.data.model.events

import android.app.Application
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface
import androidx.core.content.getSystemService
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.android.events.DiscoveryEventManager
import com.veltavo.android.events.RetryableHttpService
import com.veltavo.android.events.SessionState
import com.veltavo.android.events.SessionStateUpdater
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.SessionPayload
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload
import com.veltavo.tve.config.AppConfig
import com.veltavo.tve.data.model.DiscoveryEventTrackerAttributes
import com.veltavo.tve.data.model.toEventManagerConfig
import com.veltavo.tve.data.repositories.AnalyticsPreferences
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.eventtracker.common.managers.FlavorNetworkManager
import com.veltavo.tve.eventtracker.plugin.EventPlugin
import com.veltavo.tve.presentation.utils.isTelevision
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import com.veltavo.utils.addToComposite
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.UUID

class DiscoveryEventTracker(
    private val networkTracker: NetworkTracker,
    advertisingIdUtils: AdvertisingIdProvider,
    private val attributes: DiscoveryEventTrackerAttributes,
    private val getConfigUseCase: GetConfigUseCase,
    private val httpService: HttpService,
    private val splashScreenSharedPreferences: SplashScreenSharedPreferences,
    private val appContext: Application
) : LifecycleEventObserver, SessionStateProvider, KoinComponent, EventPlugin {

    /**
     * Set to false once a Start event is tracked. While true, onResume sends a COLD Start instead
     * of a Resume; setColdStart can set it back.
     */
    private var coldStart = true
    private lateinit var manager: DiscoveryEventManager
    /**
     * Reset by onStart; trackStartType reports the elapsed milliseconds since this moment as the
     * start time.
     */
    private var appStartTimestamp = System.currentTimeMillis()

    private val compositeDisposable = CompositeDisposable()
    /**
     * Typed Any because it can hold either AmazonAdClientInfo or AdvertisingIdClient.Info; only
     * the latest value before the manager exists is kept.
     */
    private var heldAdvertisingInfo: Any? = null
    private var heldConnectionType: ClientAttributes.ConnectionType? = null
    /**
     * Replayed in arrival order with track in startUpManager, so events that asked for immediate
     * sending are queued like the rest.
     */
    private var heldEvents = mutableListOf<IDiscoveryPayload>()

    /**
     * Both subjects replay their latest id to each new subscriber, and emit nothing until the
     * first id arrives.
     */
    private val sessionIdSubject = io.reactivex.subjects.BehaviorSubject.create<String>()
    private val collectionIdSubject = io.reactivex.subjects.BehaviorSubject.create<String>()

    private val retryableHttpService by lazy { RetryableHttpService(httpService) }

    private val eventsSharedPreferences: AnalyticsPreferences by inject()

    override lateinit var currentSessionState: SessionState

    /**
     * The manager calls this whenever its session id changes; the id is forwarded to
     * observeSessionIdUpdate subscribers.
     */
    private val sessionIDUpdater = object : SessionStateUpdater {
        override fun idChanged(id: String) {
            Timber.tag("Events").d("updating session id to $id")
            sessionIdSubject.onNext(id)
        }
    }

    init {
        // startUpManager runs on every emission of observeConfigLoaded, and each emission builds a
        // new manager.
        getConfigUseCase.observeConfigLoaded()
            .subscribe {
                startUpManager()
            }.addToComposite(compositeDisposable)

        // Ad info can arrive before the manager exists; updateAdvertisingInfo holds it in that
        // case.
        advertisingIdUtils.adInfoStream.subscribe {
            updateAdvertisingInfo(it)
        }.addToComposite(compositeDisposable)
    }

    /**
     * TVs always report landscape. Otherwise, the default display's rotation is used: 0 or 180
     * gives portrait, 90 or 270 gives landscape, and a missing DisplayManager or display falls
     * through to portrait.
     */
    private fun getCurrentScreenOrientation(): DiscoveryEvent.Orientation {
        return if (appContext.isTelevision()) {
            DiscoveryEvent.Orientation.LANDSCAPE
        } else {
            val rotation = appContext.getSystemService<DisplayManager>()?.getDisplay(
                Display.DEFAULT_DISPLAY
            )?.rotation

            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                DiscoveryEvent.Orientation.PORTRAIT
            } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                DiscoveryEvent.Orientation.LANDSCAPE
            } else {
                DiscoveryEvent.Orientation.PORTRAIT
            }
        }
    }

    /**
     * Returns the persisted id; a null or empty stored value causes a fresh UUID to be saved, so
     * later calls return the same value.
     */
    private fun getGeneratedClientID(): String {
        val existingGeneratedClientID = eventsSharedPreferences.clientId

        if (existingGeneratedClientID.isNullOrEmpty()) {
            val newGeneratedClientID = UUID.randomUUID().toString()
            eventsSharedPreferences.clientId = newGeneratedClientID
            return newGeneratedClientID
        }

        return existingGeneratedClientID
    }

    /**
     * The order matters: the manager is built and its session state exposed before the held items
     * are replayed, and the Start event is sent last. FIRST is used only while the splash
     * preference appLaunch is true; that flag is then cleared, so later starts are COLD.
     */
    private fun startUpManager() {
        val eventsConfig = getConfigUseCase.eventsConfig

        // When eventsConfig is null, the manager receives a null config.
        manager = DiscoveryEventManager(
            null,
            eventsConfig?.toEventManagerConfig(),
            attributes.clientAttributes,
            attributes.productAttributes,
            httpService,
            sessionIDUpdater
        )

        currentSessionState = manager.currentSessionState

        heldAdvertisingInfo?.let {
            updateAdvertisingInfo(it)
        }

        heldConnectionType?.let {
            manager.setConnectionType(it)
        }

        updateUserID()

        if (heldEvents.isNotEmpty()) {
            heldEvents.forEach {
                manager.track(it)
            }
        }

        val startType =
            if (splashScreenSharedPreferences.appLaunch) {
                splashScreenSharedPreferences.setAppLaunch(false)
                SessionPayload.Start.StartType.FIRST
            } else {
                SessionPayload.Start.StartType.COLD
            }

        trackStartType(startType)
        // Cleared so that the next onResume sends Resume instead of a second Start.
        coldStart = false
    }

    private fun trackStartType(startType: SessionPayload.Start.StartType) {
        // For example, onStart at t=1000 and config loaded at t=2500 gives a start time of 1500
        // ms.
        val time = (System.currentTimeMillis() - appStartTimestamp).toInt()
        trackEvent(
            payload = SessionPayload.Start(startType, time),
            immediately = true
        )
    }

    private fun updateAdvertisingInfo(info: Any) {
        if (!this::manager.isInitialized) {
            heldAdvertisingInfo = info
            return
        }
        var id: String? = null
        var limitTracking: Boolean? = null

        when (info) {
            is AmazonAdClientInfo -> {
                id = info.advertisingId
                limitTracking = info.isLimitAdTrackingEnabled
            }
            is AdvertisingIdClient.Info -> {
                id = info.id
                limitTracking = info.isLimitAdTrackingEnabled
            }
            else -> {
                // An unexpected type leaves limitTracking null, so the method returns below
                // without touching the manager.
                Timber.e("info of unexpected type")
            }
        }

        if (limitTracking == null) return

        // If tracking is being limited then we want to remove the advertising ID,
        // otherwise just ensure that it's set
        if (limitTracking) {
            id = ""
        }

        // The id is null only if the provider supplied none; the limit flag is still set.
        id?.let { manager.setAdvertisingId(it) }
        manager.setLimitAdTracking(limitTracking)
    }

    /**
     * Does nothing before the manager exists; startUpManager calls it again. The token arrives
     * asynchronously, and on failure the id is left unchanged.
     */
    private fun updateUserID() {
        if (this::manager.isInitialized) {
            try {
                if (!AppConfig.isFireTv()) {
                    val currentToken = FirebaseMessaging.getInstance().token
                    currentToken.addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Timber.tag("FCM_TOKEN")
                                .w(task.exception, "Fetching FCM registration token failed")
                            return@addOnCompleteListener
                        }

                        manager.setId(task.result)
                    }
                } else {
                    manager.setId(getGeneratedClientID())
                }
            } catch (e: IllegalStateException) {
                manager.setId(getGeneratedClientID())
            }
        }
    }

    /**
     * Becomes true only after startUpManager has run.
     */
    fun isSessionInitialised() = this::currentSessionState.isInitialized

    /** Sends the queued events now (nothing is queued before the manager starts). */
    fun flushEvents() {
        if (this::manager.isInitialized) {
            manager.flush()
        }
    }

    fun observeCollectionIdUpdate(): Observable<String> {
        return collectionIdSubject
    }

    fun observeSessionIdUpdate(): Observable<String> {
        return sessionIdSubject
    }

    fun onDestroy() {
        compositeDisposable.dispose()
    }

    fun onPause() {
        // Sent immediately; on TV, trackEvent instead queues the Stop and sends the whole queue
        // through the retrying service.
        trackEvent(payload = com.veltavo.android.events.payloads.SessionPayload.Stop(), immediately = true)
        networkTracker.unregisterNetworkChangedCallback()
    }

    fun onResume() {
        networkTracker.registerNetworkChangedCallback()
        updateUserID()

        // There are three outcomes. First resume with the manager ready gives a COLD Start. First
        // resume before config load sends nothing here, because startUpManager tracks its own
        // Start. Every later resume sends Resume.
        if (coldStart && this::manager.isInitialized) {
            trackStartType(SessionPayload.Start.StartType.COLD)
        } else if (!coldStart) {
            trackEvent(SessionPayload.Resume(), immediately = true)
        }

        coldStart = false
    }

    fun onStart() {
        appStartTimestamp = System.currentTimeMillis()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> Unit
        }
    }

    fun setColdStart(coldStart: Boolean) {
        this.coldStart = coldStart
    }

    override fun setCollectionId(collectionId: String?) {
        collectionId?.let {
            collectionIdSubject.onNext(it)
        }
    }

    fun setEventsCallback(eventsApiCallback: EventsAPICallback) {
        httpService.setEventsCallback(eventsApiCallback)
    }

    override fun trackEvent(payload: IDiscoveryPayload, immediately: Boolean) {
        if (this::manager.isInitialized) {
            // The tracking code and orientation are refreshed before every event, so each payload
            // carries the current values.
            manager.trackingCode = FlavorNetworkManager.getTrackingCode()
            manager.orientation = getCurrentScreenOrientation()

            // On TV a 'Stop' event is tracked and the queued events are sent right away.
            if (payload is SessionPayload.Stop && appContext.isTelevision()) {
                manager.track(payload)
                // If eventsQueue is null, a null list is passed to run.
                retryableHttpService.run(manager.eventsQueue?.list)
            } else if (immediately) {
                manager.immediate(payload)
            } else {
                manager.track(payload)
            }
        } else {
            // Held regardless of immediately, until startUpManager replays it.
            heldEvents.add(payload)
        }
    }

    fun updateConnectionType(connectionType: ClientAttributes.ConnectionType) {
        if (!this::manager.isInitialized) {
            heldConnectionType = connectionType
            return
        }

        manager.setConnectionType(connectionType)
    }

    fun updateConsents(consents: List<IConsent>) {
        // Unlike the other setters, nothing is held here; this requires the manager to be
        // initialized, because reading the lateinit field earlier throws.
        manager.consents = consents
    }
}
