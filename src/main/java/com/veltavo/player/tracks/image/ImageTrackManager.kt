/*
 * Keeps the list of DASH image (thumbnail) tracks up to date. Each parsed manifest, observed on
 * the main thread, is scanned for image adaptation sets in periods outside ad breaks. Each set
 * becomes an ImageTrackData keyed by period id plus adaptation set id. The whole map is replaced,
 * and an ImageTracksUpdatedEvent is published, only when the new map differs from the stored one.
 * The stream mode, taken from playback info resolution events, decides how start times are
 * computed and whether an unset duration is rejected.
 */
package com.veltavo.player.tracks.image

import android.annotation.SuppressLint
import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.Period
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ManifestEventSource
import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.timeline.AdBreakTracker
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.tracks.ImageTrack
import com.veltavo.player.utils.log.PsdkLogger
import com.google.common.collect.Iterables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Short name for the list type that parseRepresentations fills and findLargestRepresentation
 * reads.
 */
private typealias RepresentationList = ArrayList<ImageRepresentationData>

@SuppressLint("UnsafeOptInUsageError")
class ImageTrackManager(
    private val eventConsumer: PlayerEvents,
    private val eventPublisher: EventPublisher,
    dashManifestParserContract: ManifestEventSource,
    private val timeConversionUtil: StreamPositionResolver,
    private val timelineAdUtil: AdBreakTracker
) {

    // Source of ids for adaptation sets that have none; updateTrackData resets it on every
    // manifest.
    private var nextRepresentationId = 0L
    // Replaced as a whole by updateTrackData and emptied by reset; it is never edited entry by
    // entry.
    private var trackData = HashMap<String, ImageTrackData>()
    // Stays Vod until a playback info resolution event with a playable arrives.
    private var streamMode: StreamMode = StreamMode.Vod
    private val disposables = CompositeDisposable()

    init {
        dashManifestParserContract.manifestEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onManifestParsed)
            .addTo(disposables)

        eventConsumer.playbackStateEventsObservable
            .subscribe { event ->
                if (event is PlayerEvent.PlaybackInfoResolutionEndEvent) {
                    // An event without a playable keeps the previous stream mode.
                    event.playable?.let { playable ->
                        streamMode = playable.getStreamMode(StreamInfo.Type.PRIMARY)
                    }
                }
            }.addTo(disposables)
    }

    // Builds the public tracks from the stored data; their order follows the HashMap iteration
    // order.
    fun getTracks(): List<ImageTrack> {
        return trackData.values.map { data ->
            data.toImageTrack()
        }
    }

    private fun ImageTrackData.toImageTrack(): ImageTrack {
        return ImageTrack(id, maxWidth, maxHeight, startTimeMs, durationMs)
    }

    // Picks the representation with the largest area, and the earlier one wins a tie. For example,
    // 320x180 (area 57600) beats 160x90 (area 14400). An empty list gives (0, 0).
    private fun findLargestRepresentation(representations: RepresentationList): Pair<Int, Int> =
        representations.fold(Pair(0, 0)) { largest, representation ->
            if (representation.width * representation.height > largest.first * largest.second) {
                Pair(representation.width, representation.height)
            } else {
                largest
            }
        }

    // When the stream is not live, the manifest's period start is used. When it is live, the first
    // period starts at 0 and each later one at the running total of durations: two 30000 ms tracks
    // give a second start of 30000.
    private fun computeStartTime(
        periodIndex: Int,
        period: Period,
        startTimeMs: Long,
        isLive: Boolean
    ) = when {
        !isLive -> period.startMs
        periodIndex == 0 -> 0L
        else -> startTimeMs
    }

    // Drops, with a warning, any representation lacking a segment index or a base URL. Of several
    // base URLs, only the first is kept.
    private fun AdaptationSet.parseRepresentations(): RepresentationList =
        this.representations.mapNotNullTo(RepresentationList()) { representation ->
            val segmentIndex = representation.index
            if (segmentIndex == null) {
                PsdkLogger.warnTagged(
                    message = "Skipping image track representation with no segment index. id: ${representation.format.id}",
                    tag = ImageTrackManager::class.java.simpleName
                )
                return@mapNotNullTo null
            }

            val baseUri = Iterables.getFirst(representation.baseUrls, null)?.url
            if (baseUri == null) {
                PsdkLogger.warnTagged(
                    message = "Skipping image track representation with no base url. id: ${representation.format.id}",
                    tag = ImageTrackManager::class.java.simpleName
                )
                return@mapNotNullTo null
            }

            val format = representation.format

            ImageRepresentationData(
                id = format.id,
                bitrate = format.bitrate,
                width = format.width,
                height = format.height,
                baseUri = baseUri,
                index = segmentIndex
            )
        }

    // A set id of -1 marks an unset id and is replaced by the counter. For example, period "p0"
    // with set 3 gives "p0_3", and two unset sets give "p0_0" and "p0_1".
    private fun buildRepresentationId(p: Period, adaptationSet: AdaptationSet): String {
        var id = adaptationSet.id
        if (id == -1L) {
            id = nextRepresentationId
            nextRepresentationId++
        }
        return "${p.id}_$id"
    }

    private fun onManifestParsed(manifest: DashManifestWrapper) {
        if (updateTrackData(manifest)) {
            eventPublisher.publish(ImageTracksUpdatedEvent(getTracks()))
        }
    }

    // Clearing the disposables ends both subscriptions, so no later manifests or stream mode
    // changes are handled. No update event is sent.
    fun reset() {
        disposables.clear()
        nextRepresentationId = 0
        trackData.clear()
    }

    private fun updateTrackData(manifest: DashManifestWrapper): Boolean {
        var totalDurationMs = 0L
        // Restarting the counter makes generated ids repeat from one parse to the next, so an
        // unchanged manifest compares equal to the stored data.
        nextRepresentationId = 0L
        val newTrackData = HashMap<String, ImageTrackData>()

        for (periodIndex in 0 until manifest.getPeriodCount()) {
            val p = manifest.getPeriod(periodIndex)
            // Periods that start inside an ad break get no image track and add nothing to the
            // running total.
            if (timelineAdUtil.isInAdBreak(p.startMs)) {
                continue
            }
            val periods = p.adaptationSets
            for (period in periods) {
                if (period.type != C.TRACK_TYPE_IMAGE) {
                    continue
                }

                val id = buildRepresentationId(p, period)
                val representations = period.parseRepresentations()
                val (maxWidth, maxHeight) = findLargestRepresentation(representations)

                // The flag holds isLiveContent. When it is true, live start rules apply and an
                // unset duration is accepted.
                val streamModeVod = streamMode.isLiveContent
                val startTimeMs = computeStartTime(periodIndex, p, totalDurationMs, streamModeVod)
                // The period duration is kept in milliseconds when it is validated and stored.
                val durationMs = manifest.getPeriodDurationMs(periodIndex)

                // Skipped tracks are neither stored nor counted in the running total.
                if (!isValidTiming(startTimeMs, durationMs, streamModeVod)) continue

                // Only the start is converted to player time; the duration is stored as read from
                // the manifest.
                newTrackData[id] = ImageTrackData(
                    id = id,
                    maxWidth = maxWidth,
                    maxHeight = maxHeight,
                    startTimeMs = timeConversionUtil.toPlayerTime(startTimeMs),
                    durationMs = durationMs,
                    representations = representations
                )

                totalDurationMs += durationMs
            }
        }

        // Data class equality compares every field of every entry, so a change in any
        // representation counts as an update.
        val hasChanges = trackData != newTrackData
        if (hasChanges) {
            trackData = newTrackData
        }
        return hasChanges
    }

    private fun isValidTiming(startTimeMs: Long, durationMs: Long, streamModeVod: Boolean): Boolean {
        // C.TIME_UNSET marks a start the manifest did not give.
        if (startTimeMs == C.TIME_UNSET) {
            PsdkLogger.warnTagged(
                message = "Invalid image track start time. Skipping track.",
                tag = ImageTrackManager::class.java.simpleName
            )
            return false
        }
        // Outside live content, a track with an unset duration is rejected.
        if (!streamModeVod && durationMs == C.TIME_UNSET) {
            PsdkLogger.warnTagged(
                message = "Invalid image track duration. Skipping track.",
                tag = ImageTrackManager::class.java.simpleName
            )
            return false
        }
        return true
    }
}
