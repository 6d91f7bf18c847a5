/*
 * Maps a content type to its filter query key; only ChannelKind has one.
 */
package com.veltavo.luna.data.models

internal fun ContentType.toFilterParameter(): String {
    return when (this) {
        ContentType.ChannelKind -> "channel.id"
        else -> ""
    }
}
