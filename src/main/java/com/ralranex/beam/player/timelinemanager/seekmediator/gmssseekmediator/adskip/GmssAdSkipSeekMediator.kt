package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.adskip

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.findLeafAt
import com.ralranex.beam.player.timelinemanager.common.models.timeline.AdBreakType
import com.ralranex.beam.player.timelinemanager.common.models.timeline.ChapterRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.adskipmanager.AdSkipManager
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models.TimelineState
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models.isWatched

/**
 * [AdSkipManager] implementation that keeps seeks from skipping past unwatched ad breaks
 * of the root-level timeline.
 */
internal class GmssAdSkipSeekMediator : AdSkipManager {
    /**
     * Holds the root timeline's chapters, ad breaks and the indices marked watched; each new
     * timeline replaces both lists, while the watched indices are kept.
     */
    private val state = TimelineState()
    private var timeline: TimelineGroup? = null

    companion object {
        private val SEEK_TOLERANCE = Duration2(10000L)
    }

    override fun onTimelineChanged(timeline: TimelineGroup?) {
        this.timeline = timeline
        // Only direct children of the root are split, so ranges nested deeper never count as
        // content or ad breaks; a null timeline leaves both lists empty.
        state.contentList = timeline?.children?.filterIsInstance<ChapterRange>() ?: emptyList()
        state.adBreakList = timeline?.children?.filterIsInstance<GroupRange>() ?: emptyList()
    }

    /**
     * True only once the index has been passed to skipAdBreak, since that is the only place
     * indices are added.
     */
    override fun isAdBreakAt(adBreakIndex: Int) = state.isWatched(adBreakIndex)

    /**
     * A post-roll ends at its own end; any other break ends at the first chapter starting at or
     * after the break's end, or at its own end when no chapter qualifies.
     */
    override fun getAdBreakEndMs(adBreak: GroupRange): StreamTime = when (adBreak.type) {
        AdBreakType.POSTROLL -> adBreak.end
        else -> state.contentList.firstOrNull { it.start >= adBreak.end }?.start ?: adBreak.end
    }

    override fun skipAdBreak(adBreakIndex: Int) {
        state.watchedAdBreakIndices.add(adBreakIndex)
    }

    override fun seek(seekRequest: SeekRequest): SeekDecision {
        val from = seekRequest.seekStartPositionMs
        val to = seekRequest.seekDestinationPositionMs
        // Order matters: a content-to-ad-break crossing is handled before the in-ad-break check,
        // so such a seek is never ignored just for landing in a break.
        return when {
            crossesContentToAdBreak(from, to) -> seekIntoAdBreak(from, to)
            isInAdBreak(from) -> SeekDecision.Ignore // If you are currently in an ad break then its ignore
            // A seek with equal start and destination also takes this branch.
            to >= from -> resolveSeek(seekRequest)                                               // Forward seeks are checked for unwatched ad breaks they cross
            else -> SeekDecision.Allowed(to)
        }
    }

    private fun crossesContentToAdBreak(from: StreamTime, to: StreamTime): Boolean {
        val fromLeaf = timeline?.let { findLeafAt(it, from) }
        val toLeaf = timeline?.let { findLeafAt(it, to) }

        val fromNode = fromLeaf?.parent
        val toNode = toLeaf?.parent

        // Both ends must resolve to leaves whose parents differ in kind; with no timeline this is
        // always false.
        return fromNode is ChapterRange && toNode is GroupRange
    }

    /**
     * Returns true if [seekDestination] falls inside an ad break.
     * Uses [findLeafAt] for a single-point tree lookup.
     */
    private fun isInAdBreak(seekDestination: StreamTime): Boolean {
        val leaf = timeline?.let { findLeafAt(it, seekDestination) }
        return leaf?.parent is GroupRange
    }

    private fun findNextMidroll(adBreakList: List<GroupRange>, watchedAdBreakIndices: Set<Int>): GroupRange? {
        // Compares counts only, so it is true when as many indices are marked as there are breaks.
        if (allAdBreaksWatched(watchedAdBreakIndices, adBreakList)) return null
        return adBreakList.firstOrNull { it.type == AdBreakType.MIDROLL && it.index !in watchedAdBreakIndices }
    }


    private fun allAdBreaksWatched(
        watchedAdBreakIndices: Set<Int>,
        adBreakList: List<GroupRange>,
    ) = watchedAdBreakIndices.size == adBreakList.size

    private fun resolveSeek(seekRequest: SeekRequest): SeekDecision {
        val from = seekRequest.seekStartPositionMs
        val to = seekRequest.seekDestinationPositionMs

        // The window is half-open, start after the seek start and at or before the destination, so
        // a break starting exactly at the seek start is not caught.
        val adBreakCandidates = state.adBreakList.filter {
            it.start > from && it.start <= to && it.type != AdBreakType.PREROLL && !state.isWatched(it.index)
        }
        return if (adBreakCandidates.isNotEmpty()) {
            // The next unwatched mid-roll the seek crosses is preferred over the first candidate.
            selectAdBreak(adBreakCandidates, findNextMidroll(adBreakCandidates, state.watchedAdBreakIndices), seekRequest)
        } else SeekDecision.Allowed(to)
    }

    private fun selectAdBreak(
        adBreakCandidates: List<GroupRange>,
        adBreakCandidate: GroupRange?,
        seekRequest: SeekRequest,
    ): SeekDecision =
        when (val postroll = adBreakCandidates.firstOrNull { it.type == AdBreakType.POSTROLL }) {
            null -> if (adBreakCandidates.isNotEmpty()) {
                val targetAdBreak = adBreakCandidate ?: adBreakCandidates.first()
                SeekDecision.RedirectToAdBreak(targetAdBreak.start, targetAdBreak, seekRequest.seekDestinationPositionMs)
            } else {
                SeekDecision.Allowed(seekRequest.seekDestinationPositionMs)
            }

            else -> SeekDecision.RedirectToAdBreak(postroll.start, postroll, seekRequest.seekDestinationPositionMs)
        }


    /**
     * Called when a seek moves from content into an ad break. A backward seek of at most
     * [SEEK_TOLERANCE] into a non-pre-roll break lands [SEEK_TOLERANCE] before the break start.
     * Otherwise an unwatched non-pre-roll break is played from its start, while a watched break
     * or a pre-roll sends playback to the content after the break.
     */
    private fun seekIntoAdBreak(from: StreamTime, to: StreamTime): SeekDecision {
        val group = timeline?.let { findLeafAt(it, to) }?.parent
        val adBreakParent = group as? GroupRange ?: return SeekDecision.Ignore
        // Stays -1 when the break is not in the list, and -1 is never marked watched.
        val adBreakIndex = state.adBreakList.indexOf(adBreakParent)
        val isAdBreakWatched = state.isWatched(adBreakIndex)
        val isPreroll = adBreakParent.type == AdBreakType.PREROLL

        val isSeekingBackward = to < from
        // Example: from 50000 to 42000 is an 8000 step, within the 10000 tolerance, so playback
        // lands 10000 before the break start.
        val withinTolerance = isSeekingBackward && from - to <= SEEK_TOLERANCE

        if (!isPreroll && withinTolerance) {
            val backDestination = adBreakParent.start - SEEK_TOLERANCE
            return SeekDecision.Allowed(backDestination)
        }

        val shouldRedirectToAdBreak = !isAdBreakWatched && !isPreroll
        return when {
            shouldRedirectToAdBreak -> SeekDecision.RedirectToAdBreak(
                destinationMs = adBreakParent.start,
                adBreak = adBreakParent,
                snapbackDestinationMs = this.getAdBreakEndMs(adBreakParent),
            )
            else -> SeekDecision.RedirectToContent(this.getAdBreakEndMs(adBreakParent))
        }
    }
}
