/*
 * Marks an intro or recap section as shown or hidden, with optional skip metadata. Data-class
 * equality lets the presenter detect a repeated emission of the same section.
 */
package com.veltavo.skipsection

import com.veltavo.videoplayer.common.contentmodel.SkipMetadata

sealed class Section(
    private val showSection: Boolean,
    val skipSectionMetadata: SkipMetadata?
) {

    data class Intro(
        val show: Boolean,
        val skipMetadata: SkipMetadata? = null
    ) : Section(show, skipMetadata)

    data class Recap(
        val show: Boolean,
        val skipMetadata: SkipMetadata? = null
    ) : Section(show, skipMetadata)

    val isShowSection: Boolean
        get() = showSection
}
