/*
 * Turns player events into LiveData for a timeline bar: which of its parts are visible, the
 * playhead and its formatted label, color ids for icons, and ad break markers. The init block
 * calls subscribeToEvents, and the event callbacks then update private flags (seek in progress,
 * scrubbing, ad playing, stream mode, enabled parts, prohibited APIs). buildVisibilityState
 * combines these flags into one PlayerControlsVisibilityState. A user seek runs in a fixed order:
 * seekForward sets seekInProgress, onScrubPositionChanged moves the shown position, and
 * seekBackward requests the seek and clears the flag. Until the flag is cleared, player playhead
 * updates are ignored.
 */
package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.util.TimeFormatter
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsAction

class LiveDataPlayerControlsPresenter(
    id: String,
    eventConsumer: PlayerEvents,
    overlayEventDispatcher: OverlayEventMapper,
    private val playerOverlayCallbacks: PlayerCallbacks,
    private val timeFormatter: TimeFormatter,
    private val config: PlayerControlsOverlayConfig,
    private val skipButtonManager: SeekPositionTracker
) : ControlsPresenter(
        id,
        eventConsumer,
        overlayEventDispatcher
    ),
    TimelineStateProvider, TimelineCallbacks {
    /**
     * Kept so that seekBackward can name this overlay in requestSeek.
     */
    private val overlayId = id
    /**
     * When true, onPlayheadDataChanged returns early, so the player does not overwrite the
     * position the user is dragging.
     */
    private var seekInProgress = false
    /**
     * Set by onPlaybackPaused and cleared only by onPlaybackCompleted. While it is set,
     * canShowScrubber is false and onProhibitedApisChanged publishes nothing.
     */
    private var scrubbing = false
    /**
     * Set by onMetadataChanged and cleared by onPlayableChanged. While it is set, canShowScrubber
     * is false.
     */
    private var adPlaying = false
    private var streamMode: StreamMode? = null

    /**
     * These three enable flags are set per stream mode by updateVisibilityForStreamMode and read
     * by buildVisibilityState. They start as true, which matches the non-live case.
     */
    private var scrubberEnabled = true
    private var playbackProgressLabelEnabled = true
    private var contentDurationLabelEnabled = true
    private var prohibitedPlaybackApis: Set<PlaybackApi> = emptySet()

    private val playheadLiveData = MutableLiveData<Long>()
    private val positionLabelLiveData = MutableLiveData<String>()
    private val positionMsLiveData = MutableLiveData<Long>()
    private val durationLabelLiveData = MutableLiveData<String>()
    private val visibilityStateLiveData = MutableLiveData(PlayerControlsVisibilityState())
    private val playPauseIconLiveData = MutableLiveData<Int>(PlayerControlsColorIds.accentColor)
    private val skipIconLiveData = MutableLiveData<Int>()
    private val durationMsLiveData = MutableLiveData<Long>()
    private val adBreakMarkersLiveData = MutableLiveData<List<Pair<AdBreak, Long>>>()

    /**
     * positionMs is written before buildVisibilityState, so hasContentDuration sees the new value.
     * Ad break markers are published only when streamMode is known and not live; a null streamMode
     * makes the comparison false, so the markers are left unchanged.
     */
    override fun onTimelineChanged(timeline: Timeline, position: Long) {
        timeLabel.setValue(timeFormatter.formatTime(position))
        positionMs.setValue(position)
        timelineState.setValue(buildVisibilityState())
        if (streamMode?.isLiveContent?.not() == true) {
            adBreaks.setValue(timeline.adBreaksWithContentTimeStarts)
        }
    }

    /**
     * Publishes color ids, not icons. adBreakCount gets the accent color for Vod or null and the
     * secondary color for the other modes. Channel also writes the secondary color to
     * progressPercent. For example, StartOverLive changes only adBreakCount, to secondaryColor.
     */
    fun updateIconForStreamMode(streamMode: StreamMode?) {
        if (streamMode == StreamMode.Channel) {
            progressPercent.setValue(PlayerControlsColorIds.secondaryColor)
        }
        adBreakCount.setValue(
            when (streamMode) {
                StreamMode.Vod -> PlayerControlsColorIds.accentColor
                StreamMode.StartOverLive -> PlayerControlsColorIds.secondaryColor
                StreamMode.StartOverOnNow -> PlayerControlsColorIds.secondaryColor
                StreamMode.Channel -> PlayerControlsColorIds.secondaryColor
                null -> PlayerControlsColorIds.accentColor
            }
        )
    }

    /**
     * For a live Channel stream, all three parts are disabled. For other live modes, the progress
     * label and scrubber stay enabled but the duration label is off. The state is published right
     * away so observers see the change.
     */
    fun updateVisibilityForStreamMode(streamMode: StreamMode) {
        if (streamMode.isLiveContent) {
            playbackProgressLabelEnabled = streamMode != StreamMode.Channel
            scrubberEnabled = streamMode != StreamMode.Channel
            contentDurationLabelEnabled = false
        } else {
            playbackProgressLabelEnabled = true
            scrubberEnabled = true
            contentDurationLabelEnabled = true
        }
        timelineState.setValue(buildVisibilityState())
    }

    /**
     * A null position counts as 0, so the labels stay hidden until a position above zero arrives.
     */
    fun hasContentDuration(): Boolean = (positionMs.getValue() ?: 0L) > 0

    /**
     * Takes the set as a parameter instead of reading the field, so a caller can test a set before
     * storing it.
     */
    fun isSeekAllowed(prohibitedPlaybackApis: Set<PlaybackApi>): Boolean = PlaybackApi.SEEK !in prohibitedPlaybackApis

    fun canShowScrubber(): Boolean = isSeekAllowed(prohibitedPlaybackApis) && !scrubbing && !adPlaying

    /**
     * durationMs starts with the configured skip-forward step, not a content length. Nothing else
     * in this class writes to it.
     */
    init {
        subscribeToEvents()
        initDurationLiveData()
    }

    fun initDurationLiveData() {
        durationMsLiveData.setValue(config.skipForwardDurationMs)
    }

    /**
     * The timebar follows canShowScrubber alone. The scrubber also needs scrubberEnabled, and each
     * label also needs its flag and a position above zero. Example: a Vod stream with no
     * prohibited APIs, not scrubbing and position 0 gives timebar and scrubber true and both
     * labels false.
     */
    fun buildVisibilityState(): PlayerControlsVisibilityState =
        canShowScrubber().let {
            PlayerControlsVisibilityState(
                scrubberVisibility = scrubberEnabled && it,
                playbackProgressLabelVisibility = playbackProgressLabelEnabled && it && hasContentDuration(),
                contentDurationLabelVisibility = contentDurationLabelEnabled && it && hasContentDuration(),
                timebarVisibility = it
            )
        }

    /**
     * The interface names are mapped to the private streams. For example, bufferedPositionMs
     * carries the playhead written by playhead and scrub updates.
     */
    override val bufferedPositionMs: MutableLiveData<Long>
        get() = playheadLiveData

    override val label: MutableLiveData<String>
        get() = positionLabelLiveData

    override val timelineState: MutableLiveData<PlayerControlsVisibilityState>
        get() = visibilityStateLiveData

    override val durationMs: MutableLiveData<Long>
        get() = durationMsLiveData

    override val positionMs: MutableLiveData<Long>
        get() = positionMsLiveData

    /**
     * This stream holds a color id set by updateIconForStreamMode.
     */
    override val progressPercent: MutableLiveData<Int>
        get() = skipIconLiveData

    override val timeLabel: MutableLiveData<String>
        get() = durationLabelLiveData

    override val adBreaks: MutableLiveData<List<Pair<AdBreak, Long>>>
        get() = adBreakMarkersLiveData

    /**
     * Backed by playPauseIconLiveData, which starts at accentColor and holds a color id.
     */
    override val adBreakCount: MutableLiveData<Int>
        get() = playPauseIconLiveData

    /**
     * Publishes the default state, which shows only the scrubber. It sets scrubbing, which blocks
     * later rebuilds until onPlaybackCompleted.
     */
    override fun onPlaybackPaused() {
        scrubbing = true
        timelineState.setValue(PlayerControlsVisibilityState())
    }

    /**
     * The set is always stored, but it is republished only when not scrubbing. Otherwise the new
     * set takes effect on the next rebuild.
     */
    override fun onProhibitedApisChanged(prohibitedPlaybackApis: Set<PlaybackApi>) {
        this.prohibitedPlaybackApis = prohibitedPlaybackApis

        if (!scrubbing) {
            timelineState.setValue(buildVisibilityState())
        }
    }

    /**
     * This writes the label and playhead but not positionMs, so hasContentDuration does not depend
     * on playhead ticks.
     */
    override fun onPlayheadDataChanged(playheadData: PlayheadData) {
        if (seekInProgress) return
        playheadData.contentPlayheadMs.let {
            positionLabelLiveData.setValue(timeFormatter.formatTime(it))
            playheadLiveData.setValue(it)
        }
    }

    /**
     * Starts a scrub: it sends ScrubAction and freezes player playhead updates until seekBackward.
     */
    override fun seekForward(position: Long) {
        sendInteraction(PlayerControlsAction.ScrubAction)
        seekInProgress = true
        positionLabelLiveData.setValue(timeFormatter.formatTime(position))
    }

    /**
     * Updates the label, the position tracker and the playhead together so they stay on the same
     * position while dragging.
     */
    override fun onScrubPositionChanged(position: Long) {
        positionLabelLiveData.setValue(timeFormatter.formatTime(position))
        skipButtonManager.updatePosition(position)
        playheadLiveData.setValue(position)
    }

    /**
     * Ends the scrub: it requests a user-initiated content seek to the final position.
     * seekInProgress is cleared last, which lets player playhead updates through again.
     */
    override fun seekBackward(position: Long) {
        sendInteraction(PlayerControlsAction.ScrubEndAction)
        positionLabelLiveData.setValue(timeFormatter.formatTime(position))
        skipButtonManager.updatePosition(position)
        playerOverlayCallbacks.requestSeek(overlayId, PlaybackPosition.ContentPlaybackPosition(position), SeekInitiator.USER)
        playheadLiveData.setValue(position)
        seekInProgress = false
    }

    /**
     * Without metadata, visibility is left as it was, but the icon still falls back to the null
     * case (accent color).
     */
    override fun onCastMediaLoaded(
        deviceName: String,
        metadata: ContentMetadata?
    ) {
        metadata?.let {
            updateVisibilityForStreamMode(it.initialStreamMode)
        }
        updateIconForStreamMode(metadata?.initialStreamMode)
    }

    /**
     * This stores the mode and clears adPlaying. Visibility is rebuilt only for a non-null mode.
     * The icon is always updated, with accent for null.
     */
    override fun onPlayableChanged(playable: Playable?) {
        streamMode = playable?.getStreamMode(StreamInfo.Type.PRIMARY)
        adPlaying = false
        (playable?.getStreamMode(StreamInfo.Type.PRIMARY))?.apply {
            updateVisibilityForStreamMode(this)
        }
        updateIconForStreamMode(playable?.getStreamMode(StreamInfo.Type.PRIMARY))
    }

    override fun onPlaybackCompleted() {
        scrubbing = false
        timelineState.setValue(buildVisibilityState())
    }

    /**
     * Hides the whole timeline and marks an ad as playing. The hidden state lasts until
     * onPlayableChanged clears adPlaying.
     */
    override fun onMetadataChanged(contentMetadata: ContentMetadata) {
        adPlaying = true
        timelineState.setValue(PlayerControlsVisibilityState())
    }
}
