/*
 * Drives DiscoveryEventManager with a fake IHttpService that records each batch and keeps the last
 * handler, so the test can answer sends later. A session updater records each new session id, and
 * the clock lambda reads the mutable `now`. With this config, two tracked events make a batch,
 * while immediate sends at once. Answering a batch with a recoverable error puts its events back.
 * After 61 000 ms the next event starts a new session.
 */
package com.veltavo.android.events

import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.exceptions.RecoverableException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IHttpService
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.android.events.payloads.SessionPayload
import java.io.IOException
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * Events are batched by count or sent at once, a recoverable failure puts the batch back, and a
 * session ends after its time to live.
 */
class DiscoveryEventManagerTest {
    /**
     * Each sendData call adds one batch, so an index is the order of sends.
     */
    private val batches = mutableListOf<List<DiscoveryEvent>>()
    /**
     * The handler of the latest send; the test calls onError or onSuccess on it to answer that
     * send.
     */
    private var handler: IDiscoveryEventHandler? = null
    private val http = object : IHttpService {
        override fun sendData(events: List<DiscoveryEvent>?, eventHandler: IDiscoveryEventHandler?, lastSentTimeStamp: Long) {
            batches += events.orEmpty()
            handler = eventHandler
        }

        override fun onError(e: DiscoveryEventsException) = Unit
    }
    /**
     * Current time in ms, read through the trailing lambda; the test moves it forward to pass the
     * session's time to live.
     */
    private var now = 1_000_000L
    private val sessionIds = mutableListOf<String>()
    private val client = ClientAttributes(
        ClientAttributes.ClientDevice("b", "m", "x", "1"), ClientAttributes.OperatingSystem(),
        ClientAttributes.ClientType.MOBILE, "0000", true, ClientAttributes.ConnectionType.WIFI,
    )
    private val manager = DiscoveryEventManager(
        Executors.newSingleThreadScheduledExecutor(), EventManagerConfig(60, 2, 60), client,
        ProductAttributes("app", "IDS", "1.0", "pkg"), http,
        object : SessionStateUpdater {
            override fun idChanged(id: String) {
                sessionIds += id
            }
        },
    ) { now }

    @Test
    fun batchesByCountRetriesRecoverableFailuresAndRenewsSessions() {
        // The first event stays queued; no batch has been sent yet.
        manager.track(SessionPayload.Resume())
        assertEquals(0, batches.size)
        // The second event fills the batch, and both go out with sequence numbers 1 and 2.
        manager.track(SessionPayload.Resume())
        assertEquals(listOf(1L, 2L), batches.single().map { it.sequence })
        assertSame(client, (batches.single().first().payload as SessionPayload).clientAttributes)

        // The recoverable failure returns events 1 and 2 to the queue.
        handler!!.onError(RecoverableException(IOException("offline")))
        // immediate sends the restored events together with the new one, so the batch holds
        // sequence numbers 1, 2 and 3.
        manager.immediate(SessionPayload.Stop())
        assertEquals(listOf(1L, 2L, 3L), batches[1].map { it.sequence })

        // Answers that send with success at the current time.
        handler!!.onSuccess(now)
        // Moving 61 000 ms ahead passes the session's time to live before the next event.
        now += 61_000
        manager.immediate(SessionPayload.Resume())
        // One id for the first session and one for the renewed session.
        assertEquals(2, sessionIds.size)
        assertNotEquals(batches[1].first().sessionId, batches[2].single().sessionId)
    }
}
