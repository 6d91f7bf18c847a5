package com.veltavo.tve.provider.cast

import android.net.Uri
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage

/**
 * Custom [ImagePicker] to support thumbnail only images on expanded cast player.
 *
 * Expected state is that thumbnail images are stored in [MediaMetadata.getImages] at index 4
 */
class ThumbnailImagePicker : ImagePicker() {
    /**
     * Only the expanded controller background prefers the thumbnail; every other image type uses
     * the default choice.
     */
    override fun onPickImage(mediaMetadata: MediaMetadata?, imageHints: ImageHints): WebImage? {
        return if (imageHints.type == ImagePicker.IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND) {
            // Falls back to the default when there are fewer than five images or the image at
            // index 4 has an empty URI.
            mediaMetadata?.images?.getOrNull(THUMBNAIL_INDEX)?.takeIf { it.url != Uri.EMPTY }
                ?: super.onPickImage(mediaMetadata, imageHints)
        } else {
            super.onPickImage(mediaMetadata, imageHints)
        }
    }

    companion object {

        private const val THUMBNAIL_INDEX = 4
    }
}
