/*
 * Maps a stream's DRM schema to the media3 DRM system UUID: Widevine and ClearKey get their
 * constants, while a null info, a null schema or any other schema gives UUID_NIL.
 */
package com.veltavo.player.drm

import androidx.media3.common.C
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.StreamInfo
import java.util.UUID

internal fun StreamInfo.DrmInfo?.getDrmUuid(): UUID = this.mapSchemaToUuid()

internal fun StreamInfo.DrmInfo?.mapSchemaToUuid(): UUID = when (this?.schema) {
  DrmSchema.WIDEVINE -> C.WIDEVINE_UUID
  DrmSchema.CLEAR_KEY -> C.CLEARKEY_UUID
  else -> C.UUID_NIL
}

/**
 * Call form of [getDrmUuid] taking the DRM info as an argument.
 */
@JvmName("getDrmUuidOf")
internal fun getDrmUuid(drmInfo: StreamInfo.DrmInfo?): UUID = drmInfo.getDrmUuid()
