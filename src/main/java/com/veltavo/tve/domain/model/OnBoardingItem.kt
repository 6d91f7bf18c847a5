package com.veltavo.tve.domain.model

/** One network logo on the welcome screen and the name a screen reader says for it. */
data class OnBoardingItem(
    val accessibilityName: String,
    val icon: Icon2
)
