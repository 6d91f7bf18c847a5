package com.veltavo.player.common.models

/**
 * Annotation types of Annotations.
 */
enum class AnnotationType {
    SKIP,
    END_CREDITS,
    /**
     * UNKNOWN covers annotations that are neither SKIP nor END_CREDITS.
     */
    UNKNOWN,
}
