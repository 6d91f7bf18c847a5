package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.TimeUtils
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.StreamType2

/**
 * Events that originate from the player.
 */
sealed class PlayerEvent : BaseEvent(), ContentEvent, StreamEventInfo {

    /**
     * BufferedEvent is produced when buffering has finished.
     */
    data class BufferedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * PlayerEvent is sealed, so every subclass is declared in this file. A when expression
         * over PlayerEvent with no else branch must list each one, and adding a class here breaks
         * such expressions until they cover it.
         */
        private val eventName = "buffered"

        /**
         * Trigger time and playback time come from streamEventData, while every other getter reads
         * data. Events built from one shared PlaybackEventData can therefore still differ in time
         * and in equality.
         */
        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // This replaces the generated data-class toString. Any constructor field not handed to
            // describeStreamTime or appended afterwards is left out of the text.
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * BufferingEvent is produced when buffering starts.
     */
    data class BufferingEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "buffering"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * PlayEvent is produced when playback is started.
     */
    data class PlayEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * timelineContext is a constructor property, so it takes part in equality and copy as well
         * as satisfying AdStreamEvent.
         */
        private val eventName = "play"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * Triggered when the content starts.
     */
    data class ContentStartedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        /**
         * ContentStartedEvent takes no timelineContext and does not implement AdStreamEvent, so it
         * cannot be passed where an AdStreamEvent is expected.
         */
        private val eventName = "content-started"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    data class PauseEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "pause"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * VolumeChangeEvent occurs when the volume of player changes.
     */
    data class VolumeChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val volumeLevel: Float
    ) : PlayerEvent() {

        /**
         * volumeLevel is a constructor property, so it counts for equality and copy as well as
         * being appended to toString.
         */
        private val eventName = "volumechange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // The volume is appended after the shared stream-time text, with a leading space as
            // the separator.
            return describeStreamTime(getName(), this) +
                    " volume level: " + volumeLevel
        }
    }

    /**
     * Triggered when the stream starts.
     */
    data class StreamStartedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        /**
         * Like ContentStartedEvent, StreamStartedEvent has no timelineContext and is not an
         * AdStreamEvent.
         */
        private val eventName = "stream-started"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    data class QualityChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val resolution: PlayerDimensions,
        val qualityLevel: Int
    ) : PlayerEvent() {

        /**
         * QualityChangeEvent holds two PlayerDimensions values: data.offset and resolution.
         * Neither is printed by toString, but both count for equality.
         */
        private val eventName = "qualitychange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        /**
         * getOffset returns data.offset, not the resolution field of this event.
         */
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // resolution and qualityLevel are left out of the text; two events printed alike can
            // still be unequal when these differ.
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * SeekRequestEvent is triggered when a seek to a new position is requested.
     */
    data class SeekRequestEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val seekDestination: Instant2,
        val seekTime: TimeUtils,
        val seekContentDestination: Instant2,
        val seekDestinationTimelineContext: AdPosition,
        val seekInitiator: Initiator,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * SeekRequestEvent carries two AdPosition values. timelineContext satisfies AdStreamEvent,
         * and seekDestinationTimelineContext is only a plain constructor field. Both take part in
         * equality and copy.
         */
        private val eventName = "seekrequest"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // StreamTime and SeekStart both print the same current stream position, and SeekEnd
            // prints seekDestination. seekTime, seekContentDestination,
            // seekDestinationTimelineContext and seekInitiator are not printed but still count for
            // equality.
            return "${getName()}" +
                    "StreamTime: ${getTime().streamPosition} | " +
                    "ContentTime: ${getTime().contentPosition} | " +
                    "SeekStart: ${getTime().streamPosition} | " +
                    "SeekEnd: $seekDestination"
        }
    }

    /**
     * SeekingEvent occurs when a seek operation is underway.
     */
    data class SeekingEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "seeking"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * SeekedEvent occurs when a seek operation has completed.
     */
    data class SeekedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "seeked"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // SeekEnd is read from this event's own stream position, so it shows where playback
            // stands when this event was built. No separate destination field is stored.
            return "${getName()} | " +
                    "StreamTime: ${getTime().streamPosition.toString()} | " +
                    "ContentTime: ${getTime().contentPosition.toString()} | " +
                    "SeekEnd: ${getTime().streamPosition} "
        }
    }

    /**
     * PlayerErrorEvent occurs when the player reports an error.
     */
    data class PlayerErrorEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val position: Instant2,
        val playerError: PlayerError
    ) : PlayerEvent() {

        /**
         * position is an Instant2 held apart from getTime(). It is not printed by toString but
         * takes part in equality.
         */
        private val eventName = "player-error"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // playerError is appended straight after the shared text with no separator, so its own
            // toString decides how the end of the line reads.
            return describeStreamTime(getName(), this) + playerError
        }
    }

    /**
     * StreamEndedEvent occurs when the stream has finished.
     */
    data class StreamEndedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        /**
         * StreamEndedEvent carries only data and streamEventData; its equality rests on those two
         * alone.
         */
        private val eventName = "stream-ended"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    data class ContentEndedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        /**
         * ContentEndedEvent is kept apart from StreamEndedEvent by its type and name, not by any
         * extra field.
         */
        private val eventName = "content-ended"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * ProgressEvent reports current playback progress.
     */
    data class ProgressEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * Equal data, streamEventData and timelineContext make two ProgressEvent values equal, so
         * duplicates cannot be told apart by equality.
         */
        private val eventName = "progress"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }

    /**
     * SeekableRangeEvent reports the current start and end times of the seekable range.
     */
    data class SeekableRangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val startTime: Instant2,
        val endTime: Instant2,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "seekablerange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // This text is built by hand instead of through describeStreamTime. It follows the
            // data-class layout and prints all five constructor fields, including the whole data
            // and streamEventData objects, so its length grows with theirs.
            return "SeekableRange(data=$data, streamEventData=$streamEventData, startTime=$startTime, " +
                    "endTime=$endTime, timelineContext=$timelineContext)"
        }
    }

    data class ClosedCaptionsChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        private val eventName = "closedcaptionschange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // Caption state is read from the metadata inside data, not from a field of this event.
            // Two changes with the same data and streamEventData therefore compare equal.
            return describeStreamTime(getName(), this) +
                    " enabled: " + getMetadata().enabled +
                    " language: " + getMetadata().languageCode
        }
    }

    /**
     * Triggers when audio language changes.
     */
    data class AudioLanguageChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        /**
         * AudioLanguageChangeEvent adds no field of its own, so its equality rests on data and
         * streamEventData alone.
         */
        private val eventName = "audiolanguagechange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this) +
                    " audio language: " + getEventId()
        }
    }

    data class ObstructionChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val obstructions: List<Any>
    ) : PlayerEvent() {

        /**
         * The element type of obstructions is Any, so no element is type-checked here. Equality
         * compares the list's elements in order.
         */
        private val eventName = "adobstructingchange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            // Only the number of obstructions is printed; an empty list prints "size: 0".
            return describeStreamTime(getName(), this) +
                    " size: " + obstructions.size
        }
    }

    data class FullscreenChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        /**
         * FullscreenChangeEvent adds no field of its own; whatever it prints beyond the shared
         * text comes from data.
         */
        private val eventName = "fullscreenchange"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this) +
                    " full screen: " + isComplete()
        }
    }

    /**
     * ExitEvent is produced when playback is exited.
     */
    data class ExitEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val timelineContext: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * ExitEvent implements AdStreamEvent, so it carries the timelineContext where playback was
         * exited.
         */
        private val eventName = "exit"

        override fun getTriggerTime() = streamEventData.triggerTime

        override fun getName() = eventName
        override fun getSessionId(): String = data.sessionId
        override fun getEventId(): String = data.eventId
        override fun isComplete(): Boolean = data.isComplete
        override fun getOffset(): PlayerDimensions = data.offset
        override fun getTime(): PlaybackPosition = streamEventData.time
        override fun getMetadata(): ClosedCaptionSettings = data.metadata
        override fun getStreamUrl(): String = data.streamUrl
        override fun getStreamInfo(): ContentMetadata2 = data.streamInfo
        override fun getContentId(): String = data.contentId
        override fun getStreamProviderSessionId(): String = data.streamProviderSessionId
        override fun getStreamType(): StreamType2 = data.streamType
        override fun getVideoId(): String = data.videoId

        override fun toString(): String {
            return describeStreamTime(getName(), this)
        }
    }
}
