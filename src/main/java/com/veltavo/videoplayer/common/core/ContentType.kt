package com.veltavo.videoplayer.common.core

/**
 * What a loaded media segment carries, judged from its MIME type.
 */
enum class ContentType {
    VIDEO,
    AUDIO,
    OTHER
}
