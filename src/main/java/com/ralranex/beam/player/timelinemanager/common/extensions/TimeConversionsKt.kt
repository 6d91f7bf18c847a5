package com.ralranex.beam.player.timelinemanager.common.extensions

import com.ralranex.beam.player.timelinemanager.common.core.ContentTime
import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.ChapterRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup

/**
 * True only for exactly 0 ms; a negative duration is not zero.
 */
fun Duration.isZero(): Boolean = this == Duration(0L)

/**
 * Converts a stream time position to a content time position.
 */
fun StreamTime.toContentTime(timeline: TimelineGroup): ContentTime {
    var streamTime = this
    // A position before the timeline start is moved to the first chapter's start, or to the
    // timeline start when there are no chapters.
    if (streamTime < timeline.start) {
        streamTime = timeline.children.asSequence().filterIsInstance<ChapterRange>().firstOrNull()?.start ?: timeline.start
    }
    // Adds up content time from chapters that begin before the position: whole chapters that end
    // at or before it, plus the elapsed part of the chapter it falls in. With chapters at 0 to
    // 1000 and 2000 to 3000, stream time 2500 gives 1000 + 500 = 1500.
    val result = timeline.children.asSequence()
        .filterIsInstance<ChapterRange>()
        .takeWhile { it.start < streamTime }
        .fold(0L) { acc, chapter ->
            val chapterTime =
                if (chapter.end <= streamTime) chapter.duration
                else streamTime - chapter.start
            acc + chapterTime.durationMs
        }
    return ContentTime(result)
}

/**
 * Converts a content time position to a stream time position.
 */
fun ContentTime.toStreamTime(timeline: TimelineGroup): StreamTime {
    // Negative content time maps to the timeline start.
    if (this < ContentTime(0L)) {
        return timeline.start
    }
    var remaining = timeline.children.asSequence()
        .filterIsInstance<ChapterRange>()
        .sumOf { it.duration.durationMs }
    var current = this
    // Clamps to the total chapter duration so a position past the end maps to the end of the
    // content.
    if (current.timeMs > remaining) {
        current = ContentTime(remaining)
    }
    // Offset the position by the timeline start so it is measured on the stream axis.
    current = ContentTime(current.timeMs + timeline.start.timeMs)
    // Shift the position past every non-chapter range (e.g. an ad) that starts before it.
    timeline.children.asSequence()
        .filter { it !is ChapterRange }
        .forEach { ad ->
            if (ad.start.timeMs < current.timeMs) {
                // Each non-chapter range must be visited in start order, because its start is
                // compared with the already shifted position.
                current += ad.duration
            } else
                return StreamTime(current.timeMs)
        }
    return StreamTime(current.timeMs)
}
