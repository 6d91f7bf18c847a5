/*
 * Turns a Video2 into display values and a player content model. Live or upcoming items take
 * completion from the event status and progress from the schedule window. Other items use the
 * completed flag, and the viewing-history position measured against the duration. Missing values
 * fall back to empty strings or fixed defaults instead of null.
 */
package com.veltavo.tve.extensions

import android.content.Context
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.Video2
import com.veltavo.videoplayer.common.contentmodel.MediaItem as MediaItem2
import com.veltavo.videoplayer.common.core.PlaybackEndState
import java.util.Calendar
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit

val Video2.isLiveOrUpcoming: Boolean
    get() = isLive || isUpcoming

/**
 * A null duration gives an empty string. Milliseconds are cut down to whole minutes: under 60 uses
 * the minutes format, otherwise hours and the remaining minutes, so 95 minutes passes 1 and 35.
 */
fun Video2.getSeasonEpisodeDuration(context: Context) =
    duration?.toInt()?.let { videoDuration ->
        val durationMinutes = TimeUnit.MILLISECONDS.toMinutes(videoDuration.toLong()).toInt()

        if (durationMinutes < 60) {
            context.getString(R.string.season_episode_min, durationMinutes)
        } else {
            context.getString(
                R.string.season_episode_hr_min,
                durationMinutes / 60,
                durationMinutes % 60
            )
        }
    }.orEmpty()

/** The same text for callers that have no context at hand (the application's context). */
fun Video2.getSeasonEpisodeDuration(): String =
    getSeasonEpisodeDuration(KoinJavaComponent.get<Context>(Context::class.java))

fun Video2.getFirstLabel() = labels.firstOrNull()?.code

val Video2.isMarkedComplete: Boolean
    get() = if (isLiveOrUpcoming) {
        // A missing event status counts as not complete.
        this.eventStatus?.completed == true
    } else {
        completed
    }

val Video2.progressPercent: Int
    get() {
        // The numerator is now minus the schedule start, and the denominator is the schedule end
        // minus the schedule start, with a missing start read as 0 and a missing end as 1; for
        // example, start 1000, end 5000 and now 3000 give 2000 over 4000, which is 50.
        val currentTime = Calendar.getInstance().timeInMillis
        val scheduleStartTime = scheduleStart?.time ?: 0L
        val eventStartTime = scheduleEnd?.time ?: 1L
        val scheduleEndTime = scheduleStart?.time ?: 0L
        val progressNumerator = currentTime - scheduleStartTime
        val progressDenominator = (eventStartTime - scheduleEndTime)
        return (percentage(progressNumerator, progressDenominator))
    }

val Video2.progress: Int
    get() = if (isLiveOrUpcoming) {
        progressPercent
    } else {
        // A missing duration becomes 1 and a missing position becomes 0 before both go to
        // computeStepValue.
        val progressMax = duration?.toInt() ?: 1
        val progressValue = viewingHistory?.position?:0
        computeStepValue(progressValue,progressMax)
    }

fun Video2?.getAccessibilityLabel(context: Context): String {
    // A null video or a missing season number yields an empty string, while a missing episode
    // number defaults to 1.
    return this?.seasonNumber?.toInt()?.let { season ->
        val episode: Int = this?.episodeNumber?.toInt() ?: 1
        context.getString(R.string.season_episode_acc_format, season, episode)
    }.orEmpty()
}

fun Video2.toVideoMetadata(): MediaItem2.ContentModel {
    val playbackEndState =
        if (hasFailed) {
            PlaybackEndState.Failed
        } else {
            PlaybackEndState.Pending
        }
    return MediaItem2.ContentModel(
        videoId = id ?: String.emptyString(),
        channel = this.show?.channel ?: String.emptyString(),
        playbackEndState = playbackEndState,
        networkId = networks.firstOrNull()?.id ?: String.emptyString(),
        metadata = mutableMapOf(
            "SEASON_NUMBER" to seasonNumber,
            "EPISODE_NUMBER" to episodeNumber
        )
    )
}

/** The same checks in the call forms some callers use. */
@JvmName("isLiveOrUpcomingOf")
fun Video2.isLiveOrUpcoming(): Boolean = isLiveOrUpcoming

/**
 * Each form has its own JVM name because the property getter and both functions would otherwise
 * compile to the same static signature taking a Video2.
 */
@JvmName("isLiveOrUpcomingVideo")
fun isLiveOrUpcoming(video: Video2): Boolean = video.isLiveOrUpcoming

@JvmName("isMarkedCompleteOf")
fun Video2.isMarkedComplete(): Boolean = isMarkedComplete

@JvmName("isMarkedCompleteVideo")
fun isMarkedComplete(video: Video2): Boolean = video.isMarkedComplete
