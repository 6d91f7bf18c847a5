package com.veltavo.adtech.comscore.domain.models

import com.veltavo.adtech.common.Duration2
import java.util.concurrent.TimeUnit

/**
 * Content metadata of one playback as Comscore takes it: on-demand airings ([AiringMetadata]) or
 * linear channels ([LiveContentModel]). The adapter reads it through the fields in
 * adapter/ContentMetadataFields.kt.
 */
sealed interface ComscoreContentMetadata {

    /** How the content is delivered: live on a channel or on demand. */
    enum class DeliveryMode { LINEAR, ON_DEMAND }

    /** Whether the content was also shown on TV or only online. */
    enum class ContentClassification { EXCLUSIVELY_ONLINE, TV_AND_ONLINE }

    /** What the content is: a full programme or episode, a part of one, or a preview. */
    enum class ContentCategory { FULL_CONTENT_GENERIC, FULL_CONTENT_EPISODE, PARTIAL_CONTENT_GENERIC, PREVIEW_EPISODE }

    /** Short or long on-demand content, or live. */
    enum class MediaType { SHORT_FORM_ON_DEMAND, LONG_FORM_ON_DEMAND, LIVE }

    companion object {
        /** Content up to this length (inclusive) is short form: Comscore's ten minutes. */
        val ShortFormMaxDuration = Duration2(10L, TimeUnit.MINUTES)

        fun shortFormThreshold(): Duration2 = ShortFormMaxDuration
    }
}
