/*
 * Decides when intro and recap skip prompts are shown or hidden during playback. Skip metadata
 * arrives from content model events. A session starts when a pause event releases the buffered end
 * events and the content model's end state is not finished. At that point both prompts are reset
 * and show/hide timers are scheduled at player positions. All changes go into one section state
 * holder, which the two public observables split by type. Lifecycle start clears all subscriptions
 * and timers and resubscribes, and lifecycle stop clears them.
 */
package com.veltavo.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.presenter.PlayerCastEventsPresenter
import com.veltavo.presenter.PlayerEvent
import com.veltavo.skipsection.Section
import com.veltavo.utils.ListUtils
import com.veltavo.utils.PlaybackPositionTracker
import com.veltavo.utils.addToComposite
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.contentmodel.SkipMetadata
import com.veltavo.videoplayer.common.core.PlaybackEndState
import io.reactivex.disposables.CompositeDisposable

/**
 * This class is responsible for emitting sequential events for skip intro / recap
 * sections.
 */
class SkipSectionController constructor(
    private val playerEventsCoordinator: PlayerCastEventsPresenter,
    private val playerTimeConversionUtil: CastPositionTracker,
    private val playbackPositionObserver: PlaybackPositionTracker
) : LifecycleObserver {

    /**
     * Replaced on every content model event; either may be null, and then that section is never
     * scheduled.
     */
    private var introSection: SkipMetadata? = null
    private var recapSection: SkipMetadata? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Both intro and recap values go through this one holder, and introObservable and
     * recapObservable pick them out by subtype.
     */
    private val skipSectionSubject = BehaviorStateHolder<Section>()

    val introObservable = skipSectionSubject.observable.filter(::isIntroSection)
        .map(::asIntroSection)

    val recapObservable = skipSectionSubject.observable.filter(::isRecapSection)
        .map(::asRecapSection)

    /**
     * Holds the position timers made by scheduleAt; cleared at each session start so timers from
     * an earlier session cannot fire.
     */
    private val timerDisposables = CompositeDisposable()
    private val sessionDisposables = CompositeDisposable()

    companion object {
        private fun onMetadataUpdated(controller: SkipSectionController, it: MediaItem.ContentModel?) {
            DiscoLogger.debug(
                "Metadata update - skipIntro:${it?.skipIntro}, skipRecap:${it?.skipRecap} ")

            controller.introSection = it?.skipIntro
            controller.recapSection = it?.skipRecap
        }

        private fun onPlaybackStarted(
            controller: SkipSectionController,
            it: PlayerEvent.Idle?
        ) {
            DiscoLogger.debug("playback start event")
            controller.emitSkipReset()
        }

        // Ignores the buffered list; switchMap then drops the previous content model stream each
        // time a new buffer is emitted.
        private fun bufferedSessionStart(
            controller: SkipSectionController,
            it: List<PlayerEvent.Idle>
        ) = controller.playerEventsCoordinator.contentModelEvents.map(::getPlayerState)

        private fun getPlayerState(it: MediaItem.ContentModel): PlaybackEndState {
            return it.playbackEndState
        }

        // Passes only states for which isFinished() is false.
        private fun isNotBuffering(it: PlaybackEndState): Boolean {
            return !it.isFinished()
        }

        private fun onSessionStartBuffered(controller: SkipSectionController, it: PlaybackEndState?) {
            DiscoLogger.debug("SessionStart and buffered event")
            controller.onSessionStart()
        }

        private fun isRecapSection(it: Section): Boolean = it is Section.Recap
        private fun asRecapSection(it: Section): Section.Recap = it as Section.Recap

        private fun isIntroSection(it: Section): Boolean {
            return it is Section.Intro
        }

        private fun asIntroSection(it: Section): Section.Intro {
            return it as Section.Intro
        }

    }

    /**
     * Overlap uses closed intervals, so an intro ending at 30000 and a recap starting at 30000
     * count as overlapping.
     */
    fun SkipMetadata.sectionsOverlap(skipSection: SkipMetadata) =
        end >= skipSection.start &&
            start <= skipSection.end

    /**
     * Does nothing once the content position has passed the section end. The start is clamped to
     * at least 1000, so a section starting at 0 is shown at 1000. Showing the recap hides the
     * intro first, so only one prompt is visible.
     */
    fun scheduleRecapSkip() {
        recapSection
            ?.takeIf { section -> playerEventsCoordinator.contentPosition <= section.end}
            ?.let { section ->
                scheduleAt(section.start.coerceAtLeast(1000)) {
                    skipSectionSubject.setValue(Section.Intro(show = false))
                    skipSectionSubject.setValue(Section.Recap(show = true, skipMetadata = section))
                }
                scheduleAt(section.end) {
                    skipSectionSubject.setValue(Section.Recap(show = false))
                }
            }
    }

    /**
     * Timers are cleared and both prompts reset before new timers are scheduled. When the sections
     * overlap, only the one that starts first is scheduled.
     */
    fun onSessionStart() {
        timerDisposables.clear()

        emitSkipReset()

        if (hasOverlap()) {
            scheduleNextSection()
        } else {
            scheduleRecapSkip()
            scheduleIntro()
        }
    }

    fun subscribeToPlayerEvents() {
        // buffer collects end events until the next pause event, then emits them as a list; each
        // list starts a session unless the playback end state is finished.
        sessionDisposables.addAll(playerEventsCoordinator.contentModelEvents.subscribe { onMetadataUpdated(this, it) },
            playerEventsCoordinator.endEvents.subscribe { onPlaybackStarted(this, it) },
            playerEventsCoordinator.endEvents
                .buffer(playerEventsCoordinator.pauseEvents)
                .switchMap { bufferedSessionStart(this, it) }
                .filter(::isNotBuffering)
                .subscribe { onSessionStartBuffered(this, it) })
    }

    /**
     * Subtracts the tracker's position offset from the raw player position, and is used as the
     * reference point for each timer.
     */
    fun getAdjustedPosition() = playerEventsCoordinator.playerPosition - playerTimeConversionUtil.positionOffset
    private fun disposeTimers() {
        sessionDisposables.clear()
        timerDisposables.clear()
    }

    fun emitSkipReset() {
        skipSectionSubject.setValue(Section.Intro(false))
        skipSectionSubject.setValue(Section.Recap(false))
    }

    /**
     * Compares the first two entries of the helper's list; gives false when the helper returns
     * null.
     */
    fun hasOverlap(): Boolean {
        return ListUtils.toNonNullList(introSection, recapSection)
            ?.let { it[0].sectionsOverlap(it[1]) }
            ?: false
    }

    /**
     * On equal start times the intro wins.
     */
    fun scheduleNextSection() {
        ListUtils.toNonNullList(introSection, recapSection)?.let { (intro, recap) ->
            if (intro.start <= recap.start) {
                scheduleIntro()
            } else {
                scheduleRecapSkip()
            }
        }
    }

    /**
     * The call runs on every emission of the position listener. The subscription is kept in
     * timerDisposables, so onSessionStart and onStop cancel it.
     */
    fun scheduleAt(position: Long, call: () -> Unit) {
        playbackPositionObserver
            .listenForPlaybackPosition(position, getAdjustedPosition())
            .subscribe { _ ->
                call.invoke()
            }.addToComposite(timerDisposables)
    }

    fun scheduleIntro() {
        introSection?.takeIf { section -> playerEventsCoordinator.contentPosition <= section.end}
            ?.let { section ->
                scheduleAt(section.start.coerceAtLeast(1000)) {
                    skipSectionSubject.setValue(Section.Recap(show = false))
                    skipSectionSubject.setValue(Section.Intro(show = true, skipMetadata = section))
                }
                scheduleAt(section.end) {
                    skipSectionSubject.setValue(Section.Intro(show = false))
                }
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    /**
     * Clearing first keeps a repeated start from adding a second set of subscriptions.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        disposeTimers()
        subscribeToPlayerEvents()
    }

    /**
     * Subscriptions and timers stay off until the next start resubscribes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        disposeTimers()
    }
}
