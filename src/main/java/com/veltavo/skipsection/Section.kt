package com.veltavo.skipsection

import com.veltavo.videoplayer.common.contentmodel.ContentMetadata

/**
 * Wraps whether a section should show and, when it shows, the metadata whose end time the skip
 * seeks to.
 */
internal sealed class Section(
    private val showSection: Boolean,
    val skipSectionMetadata: ContentMetadata?
) {

    data class Intro(
        val show: Boolean,
        val skipMetadata: ContentMetadata? = null
    ) : Section(show, skipMetadata)

    data class Recap(
        val show: Boolean,
        val skipMetadata: ContentMetadata? = null
    ) : Section(show, skipMetadata)

    /**
     * Exposes the constructor flag, which is private to keep subclasses from bypassing it.
     */
    val isShowSection: Boolean
        get() = showSection
}
