package com.veltavo.playlist

import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.playerSessionQualifier
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.PlayerControls
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.PlaybackInitiator
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.PlaylistController
import org.koin.core.Koin
import io.reactivex.disposables.CompositeDisposable
import java.util.Objects

/**
 * A [PlaylistController] that resolves its items with the [PlaylistResolver] of the player session scope.
 */
class PlaylistManager(
    private val playerCore: PlayerControls,
    private val mediaItemList: MutableList<MediaItem> = mutableListOf(),
    override val koinInstance: Koin = DependencyInjector.getKoin()
) : PlaylistController, KoinAware {
    /**
     * Past the end this does nothing, as seekToItem ignores out-of-range indices.
     */
    override fun playNext(initiator: PlaybackInitiator, playbackType: PlaybackType) {
        seekToItem(currentIndex+1 ,initiator, playbackType)
    }

    /**
     * The viewer's step to the next item. Items are resolved without an ad plugin here (see
     * [resolveAndPlay]), so [canPlayAds] does not change how the next item is played.
     */
    fun next(canPlayAds: Boolean) = playNext(PlaybackInitiator.USER, PlaybackType.USER)

    var listener: PlaylistListener? = null

    override fun getCurrentItem(): MediaItem =
        mediaItemList[currentIndex]

    fun getItemAt (position : Int) : MediaItem {
        return mediaItemList[position]
    }
    var currentIndex: Int = 0
    var currentInitiator = PlaybackInitiator.USER

    override fun isPlaying(): Boolean {
        return enabled
    }

    val mediaItemCount
        get() = mediaItemList.size

    val currentMediaItem
        get() = if (mediaItemList.isEmpty()) null else mediaItemList[currentIndex]

    // The scope is created on construction, the resolver is fetched from it on first use
    val resolver: PlaylistResolver by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).let { scope ->
        lazy<PlaylistResolver>(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get(PlaylistResolver::class, null, null) }
    }

    /**
     * True for an empty list as well.
     */
    fun isLastItem(): Boolean = currentIndex >= mediaItemCount - 1

    override fun hasNextItem(): Boolean = !isLastItem()

    private val disposables = CompositeDisposable()
    private var autoAdvance = true
    override fun addItem(videoItem: MediaItem, pos: Int) {
        DiscoLogger.debug("addItem - $videoItem mediaItemList: $mediaItemList")
        // Pass -1 to append; inserting at or before the current index shifts it so the same item
        // stays current.
        if (pos == -1) {
            mediaItemList.add(videoItem)
        } else {
            mediaItemList.add(pos, videoItem)
            // Without this increment the current item would silently change to the inserted one.
            if (mediaItemList.size > 1 && currentIndex >= pos) currentIndex++
        }
    }

    private var enabled = true

    fun resolveAndPlay(shouldPlay : Boolean = false, initiator: PlaybackInitiator = PlaybackInitiator.USER) {
        currentInitiator = initiator
        // Subscribing to the item stream before resolving ensures the emitted item is caught;
        // the item the stream replays on subscription is skipped, so take(1) loads the newly
        // resolved item.
        var resolving = false
        val itemSubscription = resolver.mediaItemStream
                .filter(Objects::nonNull)
                .filter { resolving }
                .take(1)
                .subscribe { playerCore.load(it, shouldPlay) }
        resolving = true
        disposables.addAll(
            itemSubscription,
            resolver.resolve(currentMediaItem, null, null)
        )
    }

    fun setEnabled(value: Boolean) {
        // Disabling also turns off auto advance; re-enabling turns it back on.
        enabled = value
        autoAdvance = value
    }

    fun seekToItem(pos: Int, playerActionInitiator: PlaybackInitiator, playbackType: PlaybackType) {
        DiscoLogger.debug("setItemPosition, pos: $pos currentMediaItem: $currentMediaItem")
        // Rejected positions leave playback and the current index untouched.
        if (pos < 0 || pos >= mediaItemCount) return //invalid indices
        // Playback stops before the index changes so the old item is not left playing.
        playerCore.stop()
        currentIndex = pos
        val currentMediaItem = currentMediaItem
        currentMediaItem?.let {
            it.contentModel?.playbackType = playbackType
            it.contentModel?.selectedFromPlaylist = true
            listener?.onItemSelected(it)
        }
        resolveAndPlay(true, playerActionInitiator)
    }


    fun setAutoAdvance(value: Boolean) {
        autoAdvance = value
    }


}
