package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.Chapter2

/**
 * Marks any event which carries a chapter and its index.
 */
interface ChapterPositioned {
    /**
     * Index of the chapter.
     */
    val chapterIndex: Int
    /**
     * The chapter at chapterIndex.
     */
    val chapter: Chapter2
}
