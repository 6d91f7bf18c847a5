/*
 * Describes a serializable marker over a start-to-end range of the video, tagged with an
 * AnnotationType, a label and an optional secondary type. Equality, hashing and toString are
 * written by hand over all five fields.
 */
package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

/**
 * start and end are required, while type and label have constructor defaults, so
 * kotlinx.serialization accepts input that omits them.
 */
@Serializable
class TimedVideoMarker(
    val start: Long,
    val end: Long,
    val type: AnnotationType = AnnotationType.UNKNOWN,
    val label: String = "",
    val secondaryType: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedVideoMarker) return false

        if (start != other.start) return false
        if (end != other.end) return false
        if (type != other.type) return false
        if (label != other.label) return false
        if (secondaryType != other.secondaryType) return false

        return true
    }

    /**
     * Folds the fields in the order equals checks them, and a null secondaryType contributes 0.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (secondaryType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "TimedVideoMarker(start=$start, end=$end, type=$type, label=$label, secondaryType=$secondaryType)"

}
