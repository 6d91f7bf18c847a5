/*
 * Gives the generic, ordinal-named views of the shared form and button layouts their meaning on
 * the debug screen. Each property returns the very view the generic binding field holds.
 */
package com.veltavo.luna.presentation.debug

import com.veltavo.luna.databinding.ButtonInputBinding
import com.veltavo.luna.databinding.FormBinding

// The debug screen's names for the fields of its form and footer.
val FormBinding.config get() = firstInput
val FormBinding.configLayout get() = firstLayout
val FormBinding.realm get() = secondInput
val FormBinding.realmLayout get() = secondLayout
/**
 * Site and home territory hint have no layout name here, and connect never marks either of them as
 * required.
 */
val FormBinding.site get() = thirdEdit
val FormBinding.serverUrl get() = secondDropdown
val FormBinding.serverLayout get() = seventhLayout
val FormBinding.brandId get() = fourthInput
val FormBinding.brandIdLayout get() = fourthLayout
val FormBinding.appName get() = fourthEdit
val FormBinding.appNameLayout get() = sixthLayout
val FormBinding.homeTerritoryHint get() = fifthEdit
val ButtonInputBinding.navigateButton get() = actionButton
val ButtonInputBinding.pagePath get() = inputField
