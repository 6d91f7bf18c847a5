package com.veltavo.player.ui.overlay.upnext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.playnext.ContentMetadataProvider
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.overlay.upnext.events.OverlayAction
import com.veltavo.player.ui.overlay.upnext.events.UpNextEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Drives the up-next end card. On each content load it fetches the next content from
 * [contentMetadataProvider]; once the playhead reaches the up-next mark (the content's
 * about-to-end position, else [offsetToEndOverrideMs] or [DEFAULT_OFFSET_TO_END_MS] before the
 * end) it asks to show the card, once per content, and counts down to the end. The handlers get
 * the next content's id: [onDismissed] when the viewer closes the card, [onContinuousPlay] when the
 * countdown runs out, [onSelected] when the viewer picks the next content.
 */
internal class UpNextOverlayViewModel(
    private val overlayId: String,
    events: PlayerEvents,
    private val playerCallbacks: PlayerCallbacks,
    private val overlayEventMapper: OverlayEventMapper,
    private val contentMetadataProvider: ContentMetadataProvider,
    private val offsetToEndOverrideMs: Long?,
    private val onDismissed: (String) -> Unit,
    private val onContinuousPlay: (String) -> Unit,
    private val onSelected: (String) -> Unit
) : UpNextViewModel {

    private val disposables = CompositeDisposable()

    private val mutablePaused = MutableLiveData<Boolean>()
    override val paused: LiveData<Boolean> = mutablePaused

    private val mutablePlaybackPosition = MutableLiveData<Long>()
    override val playbackPosition: LiveData<Long> = mutablePlaybackPosition

    private val mutableCountdown = MutableLiveData<UpNextCountdown>()
    override val countdown: LiveData<UpNextCountdown> = mutableCountdown

    private val mutableContent = MutableLiveData<UpNextContentMetadata>()
    override val content: LiveData<UpNextContentMetadata> = mutableContent

    private val mutableRefreshViewEvent = MutableLiveData<Int>()
    override val refreshViewEvent: LiveData<Int> = mutableRefreshViewEvent

    private var currentContent: ContentMetadata? = null
    private var nextContentId: String? = null
    private var durationMs: Long = 0L
    /** Set once the card was shown (or closed) for the current content, so it shows only once. */
    private var handled = false

    init {
        events.playbackStateEventsObservable.subscribe(::onPlayerEvent).addTo(disposables)
        events.contentDurationUpdatedObservable.subscribe { durationMs = it.duration }.addTo(disposables)
        events.playbackProgressObservable
            .subscribe { onPosition(it.playheadData.contentPlayheadMs) }
            .addTo(disposables)
        events.uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe { mutableRefreshViewEvent.postValue((it as ScreenOrientationChangeEvent).mode) }
            .addTo(disposables)
    }

    private fun onPlayerEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.ContentLoadRequestedEvent -> onContentLoad(event.contentMetadata)
            is PlayerEvent.PlaybackPausedEvent -> mutablePaused.postValue(true)
            is PlayerEvent.PlaybackResumedEvent -> mutablePaused.postValue(false)
            else -> Unit
        }
    }

    private fun onContentLoad(contentMetadata: ContentMetadata) {
        // A new content hides the card of the previous one and starts over.
        if (handled) playerCallbacks.requestSkipStart(overlayId, false)
        currentContent = contentMetadata
        nextContentId = null
        durationMs = 0L
        handled = false
        contentMetadataProvider.fetchContentMetadata(contentMetadata.id)
            .subscribe({ next -> onNextContent(contentMetadata, next) }, { nextContentId = null })
            .addTo(disposables)
    }

    private fun onNextContent(requestedFor: ContentMetadata, next: ContentMetadata) {
        if (requestedFor !== currentContent) return
        nextContentId = next.id
        mutableContent.postValue(
            UpNextContentMetadata(
                thumbnailUrl = next.heroImageUrl ?: next.images.firstOrNull()?.src,
                title = next.title,
                subTitle = next.subtitle,
                season = next.seasonNumber,
                episode = next.episodeNumber,
                episodeRatingText = null,
                episodeRatingImageUrl = null
            )
        )
    }

    private fun onPosition(positionMs: Long) {
        mutablePlaybackPosition.postValue(positionMs)
        val startMs = upNextStartMs() ?: return
        if (handled || nextContentId == null || positionMs < startMs) return
        handled = true
        val state = playerCallbacks.requestSkipStart(overlayId, true)
        if (state is OverlayVisibilityState.ObjectReasonVisibility && state.visible) {
            mutableCountdown.postValue(UpNextCountdown(positionMs, durationMs, durationMs - startMs))
        }
    }

    /** The up-next mark, or null while the duration is unknown. */
    private fun upNextStartMs(): Long? {
        if (durationMs <= 0L) return null
        val aboutToEndMs = currentContent?.videoAboutToEndMs ?: 0L
        return when {
            offsetToEndOverrideMs != null -> durationMs - offsetToEndOverrideMs
            aboutToEndMs in 1 until durationMs -> aboutToEndMs
            else -> durationMs - DEFAULT_OFFSET_TO_END_MS
        }
    }

    override fun playNext() {
        val nextId = nextContentId ?: return
        overlayEventMapper.mapEvent(UpNextEvent(overlayId, OverlayAction.Play, nextId))
        playerCallbacks.requestSkipStart(overlayId, false)
        onSelected(nextId)
    }

    override fun dismiss() {
        val nextId = nextContentId ?: return
        overlayEventMapper.mapEvent(UpNextEvent(overlayId, OverlayAction.Dismiss, nextId))
        playerCallbacks.requestSkipStart(overlayId, false)
        onDismissed(nextId)
    }

    override fun onCountdownFinished() {
        val nextId = nextContentId ?: return
        playerCallbacks.requestSkipStart(overlayId, false)
        onContinuousPlay(nextId)
    }

    override fun release() {
        disposables.clear()
    }

    companion object {
        /** How long before the end the card shows when neither the content nor the app sets it. */
        const val DEFAULT_OFFSET_TO_END_MS = 20_000L
    }
}
