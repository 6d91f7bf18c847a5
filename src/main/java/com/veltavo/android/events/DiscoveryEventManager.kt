package com.veltavo.android.events

import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.exceptions.RecoverableException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IHttpService
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.android.events.payloads.SessionPayload
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Turns payloads into [DiscoveryEvent]s of the current session and sends them in batches through
 * [httpService]: every [EventManagerConfig.batchFrequencyInSeconds], when
 * [EventManagerConfig.eventsLimit] events are queued, or at once for [immediate] payloads. A batch
 * that fails with a [RecoverableException] goes back to the queue. A session lasts while events
 * keep coming within [EventManagerConfig.sessionTTLInSeconds]; a new one gets a new id, which
 * [sessionStateUpdater] is told of. Session payloads carry the client and product attributes.
 *
 * @param scheduler runs the batch timer; null makes the manager use its own single thread.
 */
class DiscoveryEventManager(
    scheduler: ScheduledExecutorService?,
    config: EventManagerConfig?,
    private val clientAttributes: ClientAttributes,
    private val productAttributes: ProductAttributes,
    private val httpService: IHttpService,
    private val sessionStateUpdater: SessionStateUpdater?,
    private val clock: () -> Long = System::currentTimeMillis,
) : IDiscoveryEventHandler {
    private val config = config ?: EventManagerConfig()

    val currentSessionState = SessionState(null, 0L, 0L)
    val eventsQueue = EventsQueue()

    var trackingCode: String? = null
    var orientation: DiscoveryEvent.Orientation? = null
    var consents: List<IConsent>? = null

    private var sequence = 0L
    private var inFlight: List<DiscoveryEvent> = emptyList()
    var lastSentTimeStamp = 0L
        private set

    init {
        val timer = scheduler ?: Executors.newSingleThreadScheduledExecutor { task ->
            Thread(task, "discovery-events").apply { isDaemon = true }
        }
        val period = this.config.batchFrequencyInSeconds.toLong()
        val manager = WeakReference(this)
        timer.scheduleWithFixedDelay({
            val target = manager.get()
            if (target != null) target.flush() else if (scheduler == null) timer.shutdown()
        }, period, period, TimeUnit.SECONDS)
    }

    /** The events waiting to be sent, oldest first. */
    class EventsQueue {
        private val events = mutableListOf<DiscoveryEvent>()

        val list: List<DiscoveryEvent>
            get() = synchronized(events) { events.toList() }

        internal fun add(event: DiscoveryEvent): Int = synchronized(events) {
            events += event
            events.size
        }

        internal fun addFirst(batch: List<DiscoveryEvent>) = synchronized(events) { events.addAll(0, batch) }

        internal fun drain(): List<DiscoveryEvent> = synchronized(events) { events.toList().also { events.clear() } }
    }

    fun setConnectionType(connectionType: ClientAttributes.ConnectionType) {
        clientAttributes.connectionType = connectionType
    }

    fun setAdvertisingId(advertisingId: String) {
        clientAttributes.advertisingId = advertisingId
    }

    fun setLimitAdTracking(limitAdTracking: Boolean) {
        clientAttributes.limitAdTracking = limitAdTracking
    }

    /** The app's client id (e.g. the push token). */
    fun setId(id: String) {
        clientAttributes.id = id
    }

    /** Queues the payload; the queue is sent once it holds [EventManagerConfig.eventsLimit] events. */
    fun track(payload: IDiscoveryPayload) {
        if (eventsQueue.add(createEvent(payload)) >= config.eventsLimit) flush()
    }

    /** Queues the payload and sends the queue now. */
    fun immediate(payload: IDiscoveryPayload) {
        eventsQueue.add(createEvent(payload))
        flush()
    }

    /** Sends every queued event in one batch. */
    @Synchronized
    fun flush() {
        if (inFlight.isNotEmpty()) return
        val batch = eventsQueue.drain()
        if (batch.isEmpty()) return
        inFlight = batch
        httpService.sendData(batch, this, clock())
    }

    @Synchronized
    override fun onSuccess(lastSentTimeStamp: Long) {
        this.lastSentTimeStamp = lastSentTimeStamp
        inFlight = emptyList()
    }

    @Synchronized
    override fun onError(e: DiscoveryEventsException) {
        if (e is RecoverableException) eventsQueue.addFirst(inFlight)
        inFlight = emptyList()
        httpService.onError(e)
    }

    @Synchronized
    private fun createEvent(payload: IDiscoveryPayload): DiscoveryEvent {
        val now = clock()
        val session = currentSessionState
        if (session.id == null || now > session.expirationTime) {
            val id = UUID.randomUUID().toString()
            session.id = id
            session.createdTime = now
            sessionStateUpdater?.idChanged(id)
        }
        session.expirationTime = now + config.sessionTTLInSeconds * 1000
        if (payload is SessionPayload) {
            payload.clientAttributes = clientAttributes
            payload.productAttributes = productAttributes
        }
        return DiscoveryEvent()
            .setPayload(payload)
            .setType(payload.type)
            .setSequence(++sequence)
            .setSessionId(session.id)
            .setSessionTimer(now - session.createdTime)
            .setTrackingCode(trackingCode)
            .setOrientation(orientation)
            .setConsents(consents)
    }
}
