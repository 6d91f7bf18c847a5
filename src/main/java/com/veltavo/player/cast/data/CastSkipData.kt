package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 * Class to describe current cast content skip data.
 *
 * @param visibility skip button visibility.
 * @param seekTime seek time for the skip action.
 * @param label skip button label representation.
 */
@Serializable
class CastSkipData(
    val visibility: Boolean,
    val seekTime: Float? = 0f,
    val label: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CastSkipData) return false

        if (visibility != other.visibility) return false
        // Float comparison here is by value, so a null seekTime differs from the default 0f.
        if (seekTime != other.seekTime) return false
        if (label != other.label) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier combination over every field compared in equals.
     */
    override fun hashCode(): Int {
        var result = visibility.hashCode()
        // Null seekTime and label hash as 0, keeping hashCode consistent with equals for absent
        // values.
        result = 31 * result + (seekTime?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CastSkipData(visibility=$visibility, seekTime=$seekTime, label=$label)"
    }
}
