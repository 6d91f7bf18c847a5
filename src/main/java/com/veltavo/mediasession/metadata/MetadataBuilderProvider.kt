package com.veltavo.mediasession.metadata

import android.support.v4.media.MediaMetadataCompat

/** Hands out a fresh metadata builder for each update. */
class MetadataBuilderProvider {
    fun newBuilder(): MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
}
