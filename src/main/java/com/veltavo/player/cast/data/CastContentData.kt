/*
 * Describes one item to cast: a required URL and stream type, with optional metadata, duration,
 * content type and audio or text language and role preferences.
 */
package com.veltavo.player.cast.data

data class CastContentData(
    val contentId: String = "",
    val contentUrl: String,
    val streamType: StreamType,
    val metadata: Metadata? = null,
    val durationMs: Long = 0L,
    val contentType: String = DEFAULT_CONTENT_TYPE,
    val collectionId: String? = null,
    val programId: String? = null,
    val preferredAudioLanguage: String? = null,
    val preferredTextLanguage: String? = null,
    val preferredAudioRole: String? = null,
    val preferredTextRole: String? = null,
    val seasonTitle: String? = null,
) {

    companion object {
        /**
         * Default for contentType, so items built without one are marked as MP4 video.
         */
        internal const val DEFAULT_CONTENT_TYPE = "video/mp4"
    }

    data class Metadata(
        val title: String = "",
        val subtitle: String = "",
        val image: Image? = null,
        val images: List<Image> = emptyList(),
        val startPositionMs: Long? = null,
    ) {
        data class Image(val src: String, val width: Int, val height: Int)
    }

    /**
     * Sealed with two singleton cases, so a when over StreamType can be exhaustive without an
     * else.
     */
    sealed class StreamType {
        object Buffered : StreamType()
        object Live : StreamType()
    }
}
