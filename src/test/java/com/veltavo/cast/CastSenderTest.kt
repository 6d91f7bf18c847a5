/*
 * Checks three parts of the cast sender without a real Cast session. The first is the content-data
 * mapper, which turns a MediaItem and a position into the content data the receiver gets. The
 * second is the play-next controller's outgoing messages, and the third is the data source that
 * turns interactor cast events into a session-terminated signal. Each test builds its own
 * CastInteractor as a JDK dynamic proxy. Only the methods a test names answer, and every other
 * call returns null.
 */
package com.veltavo.cast

import com.veltavo.cast.playnext.CastPlayNextController
import com.veltavo.player.cast.channel.CastChannelMessage
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The video player's cast sender side: a media item is mapped to the content the receiver loads,
 * and the play-next choices reach the receiver as their own messages.
 */
@RunWith(RobolectricTestRunner::class)
class CastSenderTest {

    @Test
    fun aMediaItemIsLoadedOnTheReceiverFromItsStreamAsLiveOrNot() {
        // The URL is only compared back, so the test checks that the mapper copies the item's
        // contentUrl unchanged.
        val url = "http://127.0.0.1:8089/media/video-1/manifest.mpd"
        val item = MediaItem(id = "video-1", contentId = "video-1", title = "Episode 1", contentUrl = url,
            contentModel = MediaItem.ContentModel(videoId = "video-1", title = "Episode 1", live = true))
        // The mapper is a function value called with the item and 0L. The assertions then expect
        // live = true in the content model to become StreamType.Live.
        val data = CastMappers.getContentDataMapper()(item, 0L)

        assertEquals(url, data.contentUrl)
        assertEquals(CastContentData.StreamType.Live, data.streamType)
    }

    @Test
    fun playNextAndCancelEachSendTheirOwnMessage() {
        val sent = mutableListOf<String>()
        // isCasting answers true. Each sendMessage records the last dot-separated segment of the
        // message's namespace, so the list keeps the calls in the order they were made.
        val interactor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CastInteractor::class.java)) { _, method, args ->
            when (method.name) {
                "isCasting" -> true
                "sendMessage" -> null.also { sent += (args[0] as CastChannelMessage).namespace.substringAfterLast('.') }
                else -> null
            }
        } as CastInteractor
        CastPlayNextController(interactor).run { sendNextPlay(); sendNextCancel() }

        // The list is compared in order, so it fails if cancel goes out first, if either message
        // is sent twice, or if one is missing.
        assertEquals(listOf("next-play", "next-cancel"), sent)
    }

    @Test
    fun theInteractorsCastEventsReachTheSessionSignal() {
        val interactor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CastInteractor::class.java)) { _, method, _ ->
            if (method.name == "observeCastEvents") Observable.just(CastEvent.CastSessionTerminated(42L)) else null
        } as CastInteractor
        // The proxy emits one CastSessionTerminated carrying 42. assertValue requires exactly one
        // emitted value, Position(42), so the event's number must be carried over as the position.
        RxCastDataSource(interactor).observeSessionTerminated().test().assertValue(CastDataSource.CastData.Position(42L))
    }
}
