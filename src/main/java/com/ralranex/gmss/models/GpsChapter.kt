package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One timeline entry of a GPS response: when it triggers, what it marks (a chapter, an ad break or
 * ad, a beacon or a playback event) and where it sits in media and break time.
 */
@Serializable
data class GpsChapter(
    private val triggerTime: Double = 0.0,
    val chapterInfo: ChapterInfo = ChapterInfo(),
    val mediaTimeInfo: MediaTimeInfo = MediaTimeInfo(),
) {
    fun triggerTime(): Double = triggerTime

    @Serializable
    enum class Type {
        @SerialName("ad")
        AD,

        @SerialName("adBreak")
        AD_BREAK,

        @SerialName("beacon")
        BEACON,

        @SerialName("chapter")
        CHAPTER,

        @SerialName("playback")
        PLAYBACK,
    }

    @Serializable
    data class ChapterInfo(
        private val entryType: Type? = null,
        private val boundary: String? = null,
        private val chapterId: Int? = null,
        private val chapterDuration: Double? = null,
        private val adBreakId: Int? = null,
        private val adId: Int? = null,
        private val index: Int? = null,
        private val keepAlive: String? = null,
    ) {
        fun entryType(): Type? = entryType
        fun boundary(): String? = boundary
        fun chapterId(): Int? = chapterId
        fun chapterDuration(): Double? = chapterDuration
        fun adBreakId(): Int? = adBreakId
        fun adId(): Int? = adId
        fun index(): Int? = index
        fun keepAlive(): String? = keepAlive
    }

    @Serializable
    data class MediaTimeInfo(
        private val mediaTime: Double = 0.0,
        private val breakTime: Double = 0.0,
    ) {
        fun mediaTime(): Double = mediaTime
        fun breakTime(): Double = breakTime
    }
}
