/*
 * Immutable value describing one filter tab selection, which
 * TabbedComponentFilterEventTrigger.onAppEvent saves and tracks.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.luna.data.models.FilterOption
import com.veltavo.tve.ui.components.models.LabelsModel

data class TabbedComponentFilterEventModel(
    val item: LabelsModel,
    val index: Int,
    val templateId: String,
    val filterOption: FilterOption,
    val internalName: String,
)
