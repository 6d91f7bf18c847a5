/*
 * Extends content metadata fetching with access to the current up-next video.
 */
package com.veltavo.tve.player

import com.veltavo.luna.data.models.Video2
import com.veltavo.player.playnext.ContentMetadataProvider

interface UpNextContentProvider : ContentMetadataProvider {
    fun getCurrentVideo(): Video2?
}
