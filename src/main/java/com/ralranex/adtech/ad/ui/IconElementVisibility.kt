package com.ralranex.adtech.ad.ui

import com.ralranex.adtech.ad.ui.AdIconState.AdIconStateEnums.AdCorner

/**
 * Boolean grouping of the different states of the visibility of the different ad icon elements
 *
 * @property iconQuad Ad icon quad
 * @property isIconExitButtonVisible Callout with exit button visibility state
 */
data class IconElementVisibility(
    val iconQuad: AdCorner? = null,
    val isIconExitButtonVisible: Boolean = false
)
