/*
 * Defines the closed set of events a player can emit, each a data class built from a
 * PlaybackEventData and a StreamEventData. Every subclass takes triggerTime and time from
 * streamEventData and takes name from its own fixed tag. The remaining BaseEvent, ContentEvent and
 * StreamEventInfo properties come from data through getters, so an event only forwards to those
 * two objects. Subclasses that take an adPosition also implement AdStreamEvent. Most toString
 * overrides pass the name and the event to describeStreamTime and may append one extra field;
 * SeekRequestEvent, SeekedEvent and SeekableRangeEvent build their own text.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition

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
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * eventName is declared in the class body, not the constructor, so the generated equals,
         * hashCode, copy and componentN functions ignore it. Two BufferedEvents with equal data,
         * streamEventData and adPosition are therefore equal.
         */
        private val eventName = "buffered"

        /**
         * Both triggerTime and time are read from streamEventData, and every other stream property
         * is read from data. A copy(streamEventData = ...) therefore changes the timing while
         * keeping session, content and stream identity.
         */
        override val triggerTime get() = streamEventData.triggerTime

        /**
         * These getters read through data on every access and cache nothing in the event, so each
         * value is whatever data exposes at call time.
         */
        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // This replaces the data-class default, which would list the constructor properties,
            // with the shared describeStreamTime helper. It receives the event's name and the
            // event itself.
            return describeStreamTime(name, this)
        }
    }

    /**
     * BufferingEvent is produced when buffering starts.
     */
    data class BufferingEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * "buffering" marks the start of buffering and BufferedEvent's "buffered" marks its end.
         * The two classes have the same constructor shape and both carry adPosition, so a consumer
         * tells them apart only by class or by this tag.
         */
        private val eventName = "buffering"

        /**
         * As in the other subclasses, both timing values come from streamEventData and not from
         * data.
         */
        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }

    /**
     * PlayEvent is produced when playback is started.
     */
    data class PlayEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * PlayEvent uses the same three-part constructor as the buffering events, so AdStreamEvent
         * consumers get an adPosition for it.
         */
        private val eventName = "play"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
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
         * ContentStartedEvent takes no adPosition and does not implement AdStreamEvent, so code
         * that filters events by AdStreamEvent will never see it.
         */
        private val eventName = "content-started"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }

    /**
     * PauseEvent has the same shape as PlayEvent, including adPosition and AdStreamEvent. The
     * "pause" tag is the only other difference.
     */
    data class PauseEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "pause"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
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
         * volumeLevel is a constructor property, so it takes part in equality and copy. It is
         * stored as given, with no range check or clamping.
         */
        private val eventName = "volumechange"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // The level is appended after describeStreamTime's text using Float's string form. For
            // example, 0.5f adds " volume level: 0.5".
            return describeStreamTime(name, this) +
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
         * StreamStartedEvent, like ContentStartedEvent, has no adPosition and is not an
         * AdStreamEvent. "stream-started" and "content-started" are separate tags, so each start
         * event keeps its own identity.
         */
        private val eventName = "stream-started"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }

    /**
     * resolution and qualityLevel are stored as given and take part in equals, hashCode and copy.
     * toString does not print them.
     */
    data class QualityChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val resolution: PlayerDimensions,
        val qualityLevel: Int
    ) : PlayerEvent() {

        private val eventName = "qualitychange"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // Only describeStreamTime's text is returned. Two QualityChangeEvents that differ only
            // in resolution or qualityLevel print the same string yet compare unequal.
            return describeStreamTime(name, this)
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
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * Besides the current time, this event carries seekDestination and seekContentDestination
         * as Instant2 values, plus seekTime, seekInitiator and seekDestinationTimelineContext. The
         * last is a second AdPosition held separately from the adPosition that AdStreamEvent
         * exposes, so the two may hold different values.
         */
        private val eventName = "seekrequest"

        /**
         * triggerTime and time still come from streamEventData, so they describe the moment of the
         * request, not the seek target held in seekDestination.
         */
        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // This text is built by hand instead of through describeStreamTime. SeekStart repeats
            // time.streamPosition, the current stream position, and SeekEnd prints
            // seekDestination. seekTime, seekContentDestination, seekInitiator and both AdPosition
            // values are left out of the string, though all of them take part in equality.
            return "${name} | " +
                    "StreamTime: ${time.streamPosition} | " +
                    "ContentTime: ${time.contentPosition} | " +
                    "SeekStart: ${time.streamPosition} | " +
                    "SeekEnd: $seekDestination"
        }
    }

    /**
     * SeekingEvent occurs when a seek operation is underway.
     */
    data class SeekingEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * SeekingEvent carries no seek fields of its own. The position while seeking is whatever
         * streamEventData.time holds.
         */
        private val eventName = "seeking"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }

    /**
     * SeekedEvent occurs when a seek operation has completed.
     */
    data class SeekedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        private val eventName = "seeked"

        /**
         * With no destination property, the only position available to SeekedEvent is the one in
         * streamEventData.time.
         */
        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // Both the StreamTime and SeekEnd labels print time.streamPosition, so they always
            // show the same value. The explicit toString() calls give the same text as the plain
            // template that follows, and the string ends with a trailing space.
            return "${name} | " +
                    "StreamTime: ${time.streamPosition.toString()} | " +
                    "ContentTime: ${time.contentPosition.toString()} | " +
                    "SeekEnd: ${time.streamPosition} "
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
         * position is an Instant2 held apart from time. It is not printed by toString but
         * takes part in equality.
         */
        private val eventName = "player-error"

        /**
         * triggerTime and time come from streamEventData, independently of the position
         * constructor property, so the two can disagree without any check here.
         */
        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // playerError's string form is concatenated directly onto describeStreamTime's text,
            // with no label or separator between them.
            return describeStreamTime(name, this) + playerError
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
         * StreamEndedEvent is the end counterpart of StreamStartedEvent. Like it, it takes no
         * adPosition and is not an AdStreamEvent.
         */
        private val eventName = "stream-ended"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }

    /**
     * ContentEndedEvent mirrors ContentStartedEvent, with only data and streamEventData, no
     * adPosition and a "content-ended" tag.
     */
    data class ContentEndedEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        private val eventName = "content-ended"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }

    /**
     * ProgressEvent reports current playback progress.
     */
    data class ProgressEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * ProgressEvent adds nothing of its own. The progress it reports is the time read from
         * streamEventData, together with the adPosition it exposes as an AdStreamEvent.
         */
        private val eventName = "progress"

        /**
         * A consumer of progress reads position from time; triggerTime is a separate value from
         * the same streamEventData.
         */
        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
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
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * Here name is declared next to eventName instead of after triggerTime. It still returns
         * the fixed tag, and the order has no effect on behaviour.
         */
        private val eventName = "seekablerange"
        override val name get() = eventName

        override val triggerTime get() = streamEventData.triggerTime

        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // This string does not use describeStreamTime and never prints name. It has a fixed
            // "SeekableRange(" prefix, prints data and streamEventData in full through their own
            // toString, and prints adPosition under the label timelineContext.
            return "SeekableRange(data=$data, streamEventData=$streamEventData, startTime=$startTime, " +
                    "endTime=$endTime, timelineContext=$adPosition)"
        }
    }

    /**
     * ClosedCaptionsChangeEvent has no caption-specific constructor property. The caption state it
     * reports is read from data.metadata.
     */
    data class ClosedCaptionsChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        private val eventName = "closedcaptionschange"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // enabled and languageCode are read from metadata when toString runs, so the printed
            // caption state follows what data.metadata holds at that moment. Equality still covers
            // that state because data is a constructor property.
            return describeStreamTime(name, this) +
                    " enabled: " + metadata.enabled +
                    " language: " + metadata.languageCode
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
         * AudioLanguageChangeEvent, like the caption event, has only data and streamEventData, so
         * any language value must come from those two objects.
         */
        private val eventName = "audiolanguagechange"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this) +
                    " audio language: " + eventId
        }
    }

    /**
     * obstructions is typed List<Any>, so no element type is enforced. The list takes part in
     * equals and hashCode through List's element-wise comparison.
     */
    data class ObstructionChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        val obstructions: List<Any>
    ) : PlayerEvent() {

        private val eventName = "adobstructingchange"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            // Only the list's size is printed, never its elements. An empty list gives " size: 0",
            // and a list of three obstructions gives " size: 3".
            return describeStreamTime(name, this) +
                    " size: " + obstructions.size
        }
    }

    /**
     * FullscreenChangeEvent declares no fullscreen property. Its state comes only from data and
     * streamEventData, and its toString reads isComplete from data.
     */
    data class FullscreenChangeEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData
    ) : PlayerEvent() {

        private val eventName = "fullscreenchange"

        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this) +
                    " full screen: " + isComplete
        }
    }

    /**
     * ExitEvent is produced when playback is exited.
     */
    data class ExitEvent(
        val data: PlaybackEventData,
        val streamEventData: StreamEventData,
        override val adPosition: AdPosition
    ) : PlayerEvent(), AdStreamEvent {

        /**
         * ExitEvent implements AdStreamEvent and so carries an adPosition, unlike StreamEndedEvent
         * and ContentEndedEvent. Consumers that filter by AdStreamEvent will see an exit but not
         * those end events.
         */
        private val eventName = "exit"

        /**
         * As in every subclass, triggerTime and time come from streamEventData.
         */
        override val triggerTime get() = streamEventData.triggerTime

        override val name get() = eventName
        override val sessionId get() = data.sessionId
        override val eventId get() = data.eventId
        override val isComplete get() = data.isComplete
        override val offset get() = data.offset
        override val time get() = streamEventData.time
        override val metadata get() = data.metadata
        override val streamUrl get() = data.streamUrl
        override val streamInfo get() = data.streamInfo
        override val contentId get() = data.contentId
        override val streamProviderSessionId get() = data.streamProviderSessionId
        override val streamType get() = data.streamType
        override val videoId get() = data.videoId

        override fun toString(): String {
            return describeStreamTime(name, this)
        }
    }
}
