package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Image2
import com.veltavo.tve.ui.components.utils.ElementType

/**
 * Selectable label; isSelected, isUserInteraction and elementType are mutable per-instance state,
 * defaulting to unselected and NONE.
 */
data class LabelsModel(
    val name: String,
    val image: Image2? = null,
    val grayScaleLogo: Image2? = null,
    val colorLogo: Image2? = null,
    var isSelected: Boolean = false,
    var isUserInteraction: Boolean = false,
    var elementType: ElementType = ElementType.NONE,
) {
    /** The label's text as the adapters compare and show it (a season number, a filter name). */
    val labelName: String
        get() = name
}
