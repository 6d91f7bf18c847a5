package com.veltavo.android.events.payloads.interfaces

import com.veltavo.android.events.payloads.enums.StreamType
import java.io.Serializable

/** The content played: its video id and stream type. */
interface IContent : Serializable {
    fun getVideoId(): String?

    fun getStreamType(): StreamType?
}
