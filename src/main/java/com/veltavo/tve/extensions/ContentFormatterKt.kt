package com.veltavo.tve.extensions

import android.content.Context
import com.veltavo.common.isNotNull
import com.veltavo.common.datetime.DateFormatting
import com.veltavo.idsgo.R
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.VideoPlayerMetadataModel
import com.veltavo.tve.ui.components.utils.AppUiHelper
import java.util.concurrent.TimeUnit

/**
 * Get formatted content rating string based on [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getCardContentRating(model: ListVideoModel?, context: Context): String {
    // A null model yields an empty string; live cards show only rating and descriptors, clips add
    // the air date, and other items lead with duration.
    return when {
        model == null -> ""
        model?.isLive == true -> context.getString(
            R.string.standard_card_content_rating,
            model.parentalRating ?: "",
            model.contentDescriptors?.let { "  $it" } ?: "",
            "",
            ""
        )
        // The template always takes four arguments, so unused slots are filled with empty strings.
        // Each present part after the first is prefixed with two spaces.
        model?.isClip == true -> context.getString(
            R.string.standard_card_content_rating,
            model.parentalRating ?: "",
            model.contentDescriptors?.let { "  $it" } ?: "",
            getFormattedAirDate(model)?.let { "  $it" } ?: "",
            "",
        )
        else -> context.getString(
            R.string.standard_card_content_rating,
            getDurationText(model, context),
            model?.parentalRating?.let { "  $it" } ?: "",
            model?.contentDescriptors?.let { "  $it" } ?: "",
            getFormattedAirDate(model)?.let { "  $it" } ?: "",
        )
    }.orEmpty()
}

/**
 * Get formatted season episode reference string based on [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getSeasonEpisodeReference(model: ListVideoModel?, context: Context): String {
    // No season number means no reference at all, even when an episode number exists.
    return model?.seasonNumber?.let {
        formatSeasonEpisodeReference(it, context, model.episodeNumber)
    }.orEmpty()
}

/**
 * Get formatted season episode reference string based on [VideoPlayerMetadataModel].
 * @param model VideoPlayerMetadataModel
 * @param context Context
 * @return [String]
 */
fun getSeasonEpisodeReferenceForItem(
    model: VideoPlayerMetadataModel?,
    context: Context,
): String {
    return model?.seasonNumber?.let {
        formatSeasonEpisodeReference(it, context, model.episodeNumber)
    }.orEmpty()
}

/**
 * A missing episode number is shown as episode 1, so season 2 with no episode reads as episode 1
 * of season 2.
 */
fun formatSeasonEpisodeReference(
    seasonNumber: Int?,
    context: Context,
    episodeNumber: Int?,
): String {
    return seasonNumber?.let {
        context.getString(
            R.string.season_episode_reference_format,
            it,
            episodeNumber ?: 1
        )
    }.orEmpty()
}

/**
 * Get formatted season-episode-video title string based on [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getSeasonEpisodeVideoTitle(model: ListVideoModel?, context: Context): String {
    return model?.seasonNumber?.let {
        context.getString(
            R.string.season_episode_video_title_reference_format,
            it,
            model.episodeNumber ?: 1,
            model.title
        )
    }.orEmpty()
}

/**
 * Get formatted episode or season episode reference string based on the [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String] the episode reference for up-next items, otherwise the season episode reference.
 */
fun getEpisodeReferenceText(model: ListVideoModel?, context: Context): String {
    // Both branches return from the function directly, so the value of the let block is only used
    // when the inner season lookup yields null.
    return model?.seasonNumber?.let {
        // Up-next items show only the episode, but still only when a season number is present.
        if (model.isUpNextTextViewItem) {
            return context.getString(R.string.episode_reference_format, model.episodeNumber ?: 1)
        } else {
            model.seasonNumber?.let {
                return context.getString(
                    R.string.season_episode_reference_format,
                    it,
                    model.episodeNumber ?: 1
                )
            }
        }
    }.orEmpty()
}

/**
 * Get formatted duration string from [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getDurationText(model: ListVideoModel?, context: Context): String {
    // Null duration counts as zero minutes; minutes are truncated, so 59,999 ms gives 0 minutes.
    val durationText = TimeUnit.MILLISECONDS.toMinutes(
        model?.videoDuration?.toLong() ?: 0
    )

    // Example: 125 minutes gives 2 hours and 5 minutes; 60 minutes gives 1 hour and 0 minutes.
    return if (durationText < 60) {
        context.getString(R.string.season_episode_min, durationText)
    } else {
        val hour = durationText / 60
        val min = durationText % 60

        context.getString(R.string.season_episode_hr_min, hour, min)
    }
}

/**
 * Get formatted duration content description from [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getDurationContentDescription(model: ListVideoModel?, context: Context): String {
    // Same minute split as getDurationText, but uses the spoken content description strings.
    val durationText = TimeUnit.MILLISECONDS.toMinutes(
        model?.videoDuration?.toLong() ?: 0
    )

    return if (durationText < 60) {
        context.getString(R.string.content_description_season_episode_min, durationText)
    } else {
        val hour = durationText / 60
        val min = durationText % 60

        context.getString(R.string.content_description_season_episode_hr_min, hour, min)
    }
}

/**
 * Get formatted air date string from [ListVideoModel].
 * @param model ListVideoModel
 * @return [String?]
 */
fun getFormattedAirDate(model: ListVideoModel?): String? {
    return model?.airDate?.let {
        AppUiHelper.formatShortDate(it)
    }
}

/**
 * Get formatted air time string from [ListVideoModel].
 * @param model ListVideoModel
 * @return [String?]
 */
fun getFormattedAirTime(model: ListVideoModel?): String? {
    return model?.airDate?.let {
        AppUiHelper.formatLongDate(it)
    }
}

/**
 * Get formatted content rating string based on [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getUpNextContentRating(model: ListVideoModel?, context: Context): String {
    return context.getString(
        R.string.up_next_content_rating,
        model?.parentalRating ?: "",
        model?.contentDescriptors?.let { "  $it" } ?: "",
    )
}

/**
 * Get Int Value from Integer.
 * @receiver ListVideoModel.
 * @return progress Int.
 */
fun ListVideoModel.getIntOrZero(): Int {
    // Progress counts only when both schedule bounds are set; otherwise, or if progress is null,
    // it is 0.
    return if (this.scheduleStart != null && this.scheduleEnd != null) this.progress ?: 0 else 0
}

/**
 * Get Formatted start time for Live.
 * @param model ListVideoModel
 * @return formatted start time, or "00:00 AM" when it is unavailable.
 */
fun getFormattedStartTime(model: ListVideoModel?): String {
    val startDate = model?.scheduleStart

    val startTime = startDate?.let {
        DateFormatting.formatTime(it)
    }

    // Used when there is no model, no scheduleStart, or formatting returns null.
    return startTime ?: "00:00 AM"
}

/**
 * Get formatted Season episode accessibility text from [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getAccessibilityEpisodeText(model: ListVideoModel?, context: Context): String {
    return model?.seasonNumber?.let {
        context.getString(
            R.string.season_episode_acc_format,
            model.seasonNumber,
            model.episodeNumber ?: 1
        )
    }.orEmpty()
}

/**
 * Get formatted episode label string based on [ListVideoModel].
 * @param model ListVideoModel
 * @param context Context
 * @return [String]
 */
fun getEpisodeLabel(model: ListVideoModel?, context: Context): String {
    // A show with more than one season gets the season-episode reference; with one season or an
    // empty list, only the episode number; with no season list, an empty string.
    return model?.show?.seasonNumbers?.let {
        when {
            it.size > 1 -> {
                getSeasonEpisodeReference(model, context)
            }
            // Reached only when the show lists at most one season.
            model.episodeNumber.isNotNull() -> {
                context.getString(R.string.episode_reference_format, model.episodeNumber)
            }
            else -> {
                ""
            }
        }
    }.orEmpty()
}

/**
 * Get formatted episode label string based on [VideoPlayerMetadataModel].
 * @param model VideoPlayerMetadataModel
 * @param context Context
 * @return [String]
 */
fun getEpisodeLabelForItem(
    model: VideoPlayerMetadataModel?,
    context: Context,
): String {
    // Mirrors getEpisodeLabel, using the show season numbers carried on the player metadata.
    return model?.showSeasonNumbers?.let {
        when {
            it.size > 1 -> {
                getSeasonEpisodeReferenceForItem(model, context)
            }
            model.episodeNumber.isNotNull() -> {
                context.getString(R.string.episode_reference_format, model.episodeNumber)
            }
            else -> {
                ""
            }
        }
    }.orEmpty()
}

/** The receiver forms the cards call. */
@JvmName("getSeasonEpisodeReferenceOf")
fun ListVideoModel.getSeasonEpisodeReference(context: Context): String = getSeasonEpisodeReference(this, context)

@JvmName("getFormattedStartTimeOf")
fun ListVideoModel.getFormattedStartTime(): String = getFormattedStartTime(this)

@JvmName("getDurationTextOf")
fun ListVideoModel?.getDurationText(context: Context): String = getDurationText(this, context)

@JvmName("getEpisodeReferenceTextOf")
fun ListVideoModel?.getEpisodeReferenceText(context: Context): String = getEpisodeReferenceText(this, context)

@JvmName("getDurationContentDescriptionOf")
fun ListVideoModel?.getDurationContentDescription(context: Context): String = getDurationContentDescription(this, context)

@JvmName("getEpisodeLabelOf")
fun ListVideoModel?.getEpisodeLabel(context: Context): String = getEpisodeLabel(this, context)

@JvmName("getCardContentRatingOf")
fun ListVideoModel?.getCardContentRating(context: Context): String = getCardContentRating(this, context)

@JvmName("getSeasonEpisodeVideoTitleOf")
fun ListVideoModel?.getSeasonEpisodeVideoTitle(context: Context): String = getSeasonEpisodeVideoTitle(this, context)
