package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.Chapter2

/**
 * Indicates the current ad position, whether the player is within an ad or not
 */
sealed class AdPosition {
    /**
     * Indicates the player is outside of an ad.
     */
    object Outside : AdPosition()

    /**
     * [AdEventFields] which exposes information about index positions for the current ad, the current ad break,
     * and the current ad.
     *
     * @property ad ad for this [AdEventFields]
     * @property adBreak adBreak for this [AdEventFields]
     */
    data class InAd(
        override val adIndexInBreak: Int,
        override val adBreakIndex: Int,
        override val ad: Ad2,
        override val adBreak: AdBreak2
    ) : AdPosition(), AdEventFields

    /**
     * [ChapterPositioned] which exposes information about index positions for the current chapter
     */
    data class InChapter(override val chapterIndex: Int,
                      override val chapter: Chapter2) : AdPosition(), ChapterPositioned
}
