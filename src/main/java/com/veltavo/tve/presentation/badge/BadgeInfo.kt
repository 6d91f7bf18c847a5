package com.veltavo.tve.presentation.badge

/** A badge shown on a card: its text, colours and what a screen reader says. */
sealed class BadgeInfo {
    data class NewBadge(
        val displayText: String = "New",
        val backgroundColor: String = "#00000000",
        val accessibilityText: String = "New",
        val fontColor: String = "#FFFFFFFF"
    ) : BadgeInfo()
}
