/*
 * Converts event-stream schema values into the payload types of the events library. Most functions
 * are one-to-one enum translations for actions, beacon types, playback types and stream types. The
 * rest build Content objects from stream attributes, bucket player height into a stream quality,
 * parse language tags and clamp stream timers. All are stateless top-level functions, so call
 * order does not matter. The enum mappers are exhaustive when expressions without else, so adding
 * a constant to a source enum breaks compilation until a branch is added. Invalid language tags
 * and negative timers are logged through Timber at debug level.
 */
package com.ralranex.adtech.dplus.eventstream.payload

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.eventstreams.attributes.PlayheadAttributes
import com.veltavo.adtech.eventstreams.attributes.StreamDetailAttributes
import com.veltavo.adtech.eventstreams.models.StreamProvider as StreamProvider2
import com.veltavo.adtech.eventstreams.models.StreamType as StreamType2
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.BeaconAction
import com.veltavo.adtech.eventstreams.schema.BeaconEvent
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.ViewEvent
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.AdPayload
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.Content
import com.veltavo.android.events.payloads.ContentDetails
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.base.BeaconPayloadBase
import com.veltavo.android.events.payloads.enums.BeaconType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.nimbusds.langtag.LangTag
import com.nimbusds.langtag.LangTagException
import timber.log.Timber

/**
 * Gives null instead of throwing when the string is not a valid tag. Only LangTagException is
 * caught, so any other exception still propagates to the caller.
 */
fun parseLanguageTag(language: String): LangTag? {
  return try {
    LangTag.parse(language)
  } catch (e: LangTagException) {
    Timber.d("Error parsing closed caption language tag: $e")
    null
  }
}

/**
 * Only height is used, and each branch picks the highest quality whose threshold the height
 * reaches. For example, 719 is below 720 and gives 480P, while exactly 1080 gives 1080P. Missing
 * dimensions or heights under 240 give null, and anything from 2160 up gives 2160P.
 */
fun toStreamQuality(dimensions: PlayerDimensions?): PlaybackPayload.StreamQuality? {
  return when {
    dimensions == null || dimensions.height < 240 -> null
    dimensions.height < 360 -> PlaybackPayload.StreamQuality.STREAM_QUALITY_240P
    dimensions.height < 480 -> PlaybackPayload.StreamQuality.STREAM_QUALITY_360P
    dimensions.height < 720 -> PlaybackPayload.StreamQuality.STREAM_QUALITY_480P
    dimensions.height < 1080 -> PlaybackPayload.StreamQuality.STREAM_QUALITY_720P
    dimensions.height < 1440 -> PlaybackPayload.StreamQuality.STREAM_QUALITY_1080P
    dimensions.height < 2160 -> PlaybackPayload.StreamQuality.STREAM_QUALITY_1440P
    else -> PlaybackPayload.StreamQuality.STREAM_QUALITY_2160P
  }
}

/**
 * Playhead attributes produce the detailed ContentDetails with watch time and position, because
 * the smart cast satisfies both bounds of toContentDetails. Any other attributes give only the
 * video id and stream type, which is the same result as toBaseContent.
 */
fun toContent(attributes: StreamDetailAttributes): Content {
  return when (attributes) {
    is PlayheadAttributes -> toContentDetails(attributes)
    else -> Content(attributes.videoId, toStreamType(attributes.streamType))
  }
}

/**
 * The value must implement both attribute interfaces. A negative total watched time is clamped to
 * 0 ms. The content position in seconds is passed for both of the last two constructor arguments.
 */
fun <T> toContentDetails(value: T): ContentDetails where T : StreamDetailAttributes, T : PlayheadAttributes {
  val details = ContentDetails(
    value.videoId,
    toStreamType(value.streamType),
    value.totalStreamWatched.millis.coerceAtLeast(0L),
    value.contentPosition.seconds,
    value.contentPosition.seconds,
  )
  details.playbackID = value.playbackId
  details.streamProviderSessionId = value.streamProviderSessionId
  return details
}

/**
 * Always builds the plain Content and ignores any playhead data, even when the attributes carry
 * it, unlike toContent.
 */
fun toBaseContent(attributes: StreamDetailAttributes): Content {
  return Content(attributes.videoId, toStreamType(attributes.streamType))
}

/**
 * The action mappers below each match constants by identical name. The only exception is
 * toErrorAction, whose source is an event category rather than an action.
 */
fun toAdBreakAction(action: AdEvent.Action) = when (action) {
  AdEvent.Action.START -> AdBreakPayload.ActionType.START
  AdEvent.Action.COMPLETE -> AdBreakPayload.ActionType.COMPLETE
}

fun toAdAction(action: PlayheadEvent.Action) = when (action) {
  PlayheadEvent.Action.START -> AdPayload.ActionType.START
  PlayheadEvent.Action.PROGRESS -> AdPayload.ActionType.PROGRESS
  PlayheadEvent.Action.PAUSE_START -> AdPayload.ActionType.PAUSE_START
  PlayheadEvent.Action.PAUSE_STOP -> AdPayload.ActionType.PAUSE_STOP
  PlayheadEvent.Action.SEEK_START -> AdPayload.ActionType.SEEK_START
  PlayheadEvent.Action.SEEK_STOP -> AdPayload.ActionType.SEEK_STOP
  PlayheadEvent.Action.BUFFER_START -> AdPayload.ActionType.BUFFER_START
  PlayheadEvent.Action.BUFFER_STOP -> AdPayload.ActionType.BUFFER_STOP
  PlayheadEvent.Action.RESUME -> AdPayload.ActionType.RESUME
  PlayheadEvent.Action.COMPLETE -> AdPayload.ActionType.COMPLETE
  PlayheadEvent.Action.STOP -> AdPayload.ActionType.STOP
}

fun toChapterAction(action: PlaybackStartEvent.Action) = when (action) {
  PlaybackStartEvent.Action.START -> ChapterPayload.ActionType.START
  PlaybackStartEvent.Action.COMPLETE -> ChapterPayload.ActionType.COMPLETE
  PlaybackStartEvent.Action.SKIP -> ChapterPayload.ActionType.SKIP
}

fun toErrorAction(action: StreamEvent.EventCategory) = when (action) {
  StreamEvent.EventCategory.USER_FACING -> ErrorPayload.ActionType.USER_FACING
  StreamEvent.EventCategory.INTERNAL -> ErrorPayload.ActionType.INTERNAL
}

/**
 * Covers all thirteen stream-end actions, including the stream-level STREAM_START and
 * STREAM_COMPLETE that the eleven-branch toAdAction mapping lacks.
 */
fun toPlaybackAction(action: StreamEndEvent.Action): PlaybackPayload.ActionType = when (action) {
  StreamEndEvent.Action.STREAM_START -> PlaybackPayload.ActionType.STREAM_START
  StreamEndEvent.Action.START -> PlaybackPayload.ActionType.START
  StreamEndEvent.Action.PROGRESS -> PlaybackPayload.ActionType.PROGRESS
  StreamEndEvent.Action.PAUSE_START -> PlaybackPayload.ActionType.PAUSE_START
  StreamEndEvent.Action.PAUSE_STOP -> PlaybackPayload.ActionType.PAUSE_STOP
  StreamEndEvent.Action.SEEK_START -> PlaybackPayload.ActionType.SEEK_START
  StreamEndEvent.Action.SEEK_STOP -> PlaybackPayload.ActionType.SEEK_STOP
  StreamEndEvent.Action.BUFFER_START -> PlaybackPayload.ActionType.BUFFER_START
  StreamEndEvent.Action.BUFFER_STOP -> PlaybackPayload.ActionType.BUFFER_STOP
  StreamEndEvent.Action.RESUME -> PlaybackPayload.ActionType.RESUME
  StreamEndEvent.Action.COMPLETE -> PlaybackPayload.ActionType.COMPLETE
  StreamEndEvent.Action.STOP -> PlaybackPayload.ActionType.STOP
  StreamEndEvent.Action.STREAM_COMPLETE -> PlaybackPayload.ActionType.STREAM_COMPLETE
}

fun toVideoPlayerAction(action: ViewEvent.Action) = when (action) {
  ViewEvent.Action.PLAYBACK_REQUEST -> VideoPlayerPayload.ActionType.PLAYBACK_REQUEST
  ViewEvent.Action.STREAM_INITIATE -> VideoPlayerPayload.ActionType.STREAM_INITIATE
  ViewEvent.Action.CAST_SUCCESS -> VideoPlayerPayload.ActionType.CAST_SUCCESS
  ViewEvent.Action.EXIT_BEFORE_START -> VideoPlayerPayload.ActionType.EXIT_BEFORE_START
}

fun toBeaconAction(status: BeaconAction.Action) = when (status) {
  BeaconAction.Action.SENT -> BeaconPayloadBase.ActionType.SENT
  BeaconAction.Action.ACKNOWLEDGED -> BeaconPayloadBase.ActionType.ACKNOWLEDGED
}

/**
 * Ad-break beacons have only impression and complete. Per-ad quartile and click beacons go through
 * toAdBeaconType and its AD_ prefixed types instead.
 */
fun toAdBreakBeaconType(type: BeaconEvent.Type) = when (type) {
  BeaconEvent.Type.IMPRESSION -> BeaconType.AD_BREAK_IMPRESSION
  BeaconEvent.Type.COMPLETE -> BeaconType.AD_BREAK_COMPLETE
}

fun toAdBeaconType(type: BeaconPayload.Type) = when (type) {
  BeaconPayload.Type.IMPRESSION -> BeaconType.AD_IMPRESSION
  BeaconPayload.Type.FIRST_QUARTILE -> BeaconType.AD_FIRST_QUARTILE
  BeaconPayload.Type.MIDPOINT -> BeaconType.AD_MIDPOINT
  BeaconPayload.Type.THIRD_QUARTILE -> BeaconType.AD_THIRD_QUARTILE
  BeaconPayload.Type.COMPLETE -> BeaconType.AD_COMPLETE
  BeaconPayload.Type.CLICK_THROUGH -> BeaconType.AD_CLICK_THROUGH
  BeaconPayload.Type.CLICK_TRACKING -> BeaconType.AD_CLICK_TRACKING
}

/**
 * INLINE has no PlaybackType of its own and is reported as END_CARD, so the two providers look the
 * same downstream.
 */
fun toPlaybackType(provider: StreamProvider2): PlaybackType = when (provider) {
  StreamProvider2.AUTO -> PlaybackType.AUTO
  StreamProvider2.CONTINUOUS -> PlaybackType.CONTINUOUS
  StreamProvider2.USER_INITIATED -> PlaybackType.USER_INITIATED
  StreamProvider2.END_CARD -> PlaybackType.END_CARD
  StreamProvider2.CONFIRMED_CONTINUOUS -> PlaybackType.CONFIRMED_CONTINUOUS
  StreamProvider2.INLINE -> PlaybackType.END_CARD
}

fun toStreamType(type: StreamType2): StreamType = when (type) {
  StreamType2.VOD -> StreamType.VOD
  StreamType2.CHANNEL -> StreamType.CHANNEL
  StreamType2.LIVE -> StreamType.LIVE
}

/**
 * Returns the timer in milliseconds and writes a debug log line first when it is negative. For
 * example, -250 ms logs and returns 0, while 1500 ms returns 1500 unchanged.
 */
fun streamTimeMillis(streamTimer: Duration2): Long {
  if (streamTimer.millis < 0L) {
    Timber.d("Stream timer below Zero ${streamTimer.millis}")
  }
  // Negative timers are clamped to zero.
  return streamTimer.coerceAtLeast(Duration2(0L)).millis
}
