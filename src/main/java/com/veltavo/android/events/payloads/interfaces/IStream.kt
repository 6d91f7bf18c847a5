package com.veltavo.android.events.payloads.interfaces

import com.veltavo.android.events.payloads.Content
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.PlaybackType
import java.io.Serializable

/** The stream a beacon fired in: session, positions in seconds, how it was started, its content. */
interface IStream : Serializable {
    fun getStreamProviderSessionId(): String

    fun getContentPosition(): Double

    fun getStreamPosition(): Double

    fun getPlaybackType(): PlaybackType

    fun getContent(): Content

    fun getCastType(): CastType?
}
