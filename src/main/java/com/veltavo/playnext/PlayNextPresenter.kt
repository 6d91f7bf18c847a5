/*
 * Subscribes to the player's about-to-end stream in attachPlayer. On a signal it fills the view
 * with the item after the current playlist index, shows it and starts a countdown. The view's
 * callbacks onCountdownFinished, onPlayNextClicked and onCloseClicked all pass through hide. The
 * showing flag stops a second about-to-end signal from refilling the overlay, and lets hide
 * publish Dismissed at most once per showing. onDetached drops the subscription and the view's
 * countdown listeners.
 */
package com.veltavo.playnext

import com.veltavo.videoplayer.EventStream
import com.veltavo.videoplayer.common.core.PlaybackInitiator
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController
import io.reactivex.disposables.CompositeDisposable

/**
 * Play next ("up next"): when the item playing is about to end and the playlist has a next item,
 * shows that item with a countdown; at the end of the countdown, or when the viewer picks it, the
 * next item plays. Every outcome is published as a [PlayNextState].
 */
class PlayNextPresenter(
    private val view: View,
    private val playNextEvents: EventStream
) {
    interface View {
        fun show()
        fun dismiss()
        fun setNextTitle(title: String)
        fun setNextSubtitle(title: String)
        fun setNextExtraInfo(extraInfo: String)
        fun setNextThumbnail(url: String)
        fun setCountdownProgressBar(startProgress: Int, duration: Long)
        fun pauseCountdown()
        fun resumeCountdown()
        fun removeCountdownListeners()
    }

    private var playlist: PlaylistController? = null
    private var player: PlayerEvents? = null
    private var showing = false
    private val disposables = CompositeDisposable()

    fun onViewCreated() {
        view.dismiss()
    }

    fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        // Clearing first makes a new attach replace the earlier subscription instead of adding a
        // second one.
        disposables.clear()
        this.playlist = player
        this.player = player
        // Only true signals that arrive while the overlay is hidden reach onAboutToEnd.
        disposables.add(
            player.aboutToEndStream.filter { it && !showing }.subscribe { onAboutToEnd() }
        )
    }

    private fun onAboutToEnd() {
        // Both fields hold the same object passed to attachPlayer, so before any attach this
        // returns at once.
        val playlist = playlist ?: return
        val player = player ?: return
        if (!playlist.hasNextItem()) {
            // Nothing is shown, but a Dismissed END_OF_PLAYLIST state is still published for each
            // qualifying about-to-end signal.
            playNextEvents.setValue(PlayNextState.Dismissed(PlayNextState.DismissType.END_OF_PLAYLIST))
            return
        }
        val next = player.getMediaItemAt(player.playlistIndex + 1)
        val content = next.contentModel
        // Values from the content model win. Without one, the title falls back to the item title
        // or empty, the other texts are empty, and setNextThumbnail is not called.
        view.setNextTitle(content?.title ?: next.title.orEmpty())
        view.setNextSubtitle(content?.description.orEmpty())
        view.setNextExtraInfo(content?.channel.orEmpty())
        content?.imageUrl?.let { view.setNextThumbnail(it) }
        // showing is set before the view is shown, so any later dismissal path gets past hide's
        // guard.
        showing = true
        view.show()
        // The view receives a start progress of 1000 and a duration of 10,000 ms.
        view.setCountdownProgressBar(COUNTDOWN_START_PROGRESS, COUNTDOWN_MS)
    }

    fun onCountdownFinished() {
        playNext(PlayNextState.DismissType.COUNTDOWN_END, PlaybackInitiator.PLAYER, PlaybackType.AUTO)
    }

    fun onPlayNextClicked() {
        // Clicked carries the current item, read before playNext moves the playlist on.
        playlist?.let { playNextEvents.setValue(PlayNextState.Clicked(it.getCurrentItem())) }
        playNext(PlayNextState.DismissType.PLAY_NEXT_CLICK, PlaybackInitiator.USER, PlaybackType.USER)
    }

    fun onCloseClicked() {
        hide(PlayNextState.DismissType.CLOSE_CLICK)
    }

    /** The countdown runs while the next item's thumbnail has the focus (TV remote). */
    fun onThumbnailFocusChanged(thumbnail: android.view.View, hasFocus: Boolean) {
        if (hasFocus) view.resumeCountdown() else view.pauseCountdown()
    }

    fun onDetached() {
        disposables.clear()
        view.removeCountdownListeners()
    }

    private fun playNext(dismissType: PlayNextState.DismissType, initiator: PlaybackInitiator, type: PlaybackType) {
        // hide runs first, so Dismissed is published before the playlist advances. If the overlay
        // was not showing, hide returns early but playNext is still called.
        hide(dismissType)
        playlist?.playNext(initiator, type)
    }

    private fun hide(dismissType: PlayNextState.DismissType) {
        if (!showing) return
        showing = false
        view.removeCountdownListeners()
        view.dismiss()
        playNextEvents.setValue(PlayNextState.Dismissed(dismissType))
    }

    private companion object {
        const val COUNTDOWN_START_PROGRESS = 1000
        const val COUNTDOWN_MS = 10_000L
    }
}
