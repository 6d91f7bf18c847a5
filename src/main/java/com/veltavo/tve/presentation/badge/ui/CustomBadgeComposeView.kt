/*
 * Hosts badge labels inside a classic Android View by composing them from observable state.
 * Callers push a badge list through setBadges or showNewBadge, and writing badgesState makes
 * Content recompose. Content wraps everything in AppTheme and stacks one CardLabel per NewBadge.
 * Whether a label is actually drawn depends on the injected view model's isNewBadgeEnabled flag.
 */
package com.veltavo.tve.presentation.badge.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none
import arrow.core.some
import com.veltavo.tve.presentation.badge.BadgeInfo
import com.veltavo.tve.presentation.badge.BadgeInfo.NewBadge
import com.veltavo.tve.presentation.badge.BadgeViewModel
import com.veltavo.tve.presentation.compose.theme.AppTheme
import com.veltavo.tve.presentation.utils.parseColorOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class CustomBadgeComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), KoinComponent {

    private val badgingViewModel: BadgeViewModel by inject()
    /**
     * None means no data has been set yet, which is different from an empty list:
     * Some(emptyList()) shows no badges at all.
     */
    private val badgesState = mutableStateOf<Option<List<BadgeInfo>>>(none())

    @Composable
    override fun Content() {
        AppTheme {
            var badges: List<BadgeInfo> = emptyList()
            // Without badge data a default new badge is shown
            badges = when (val state = badgesState.value) {
                is None -> listOf(NewBadge())
                is Some -> state.value
            }
            Column {
                // Only NewBadge entries produce a label, and each one is stacked vertically in the
                // column.
                badges.forEach { badge ->
                    when (badge) {
                        is NewBadge -> {
                            // Both color strings go through parseColorOrNull, and CardLabel treats
                            // an empty Option result as a missing color.
                            CardLabel(
                                label = badge.displayText,
                                backGroundColor = Color.parseColorOrNull(badge.backgroundColor),
                                accessibilityText = badge.accessibilityText,
                                fontColor = Color.parseColorOrNull(badge.fontColor),
                                enabled = badgingViewModel.isNewBadgeEnabled
                            )
                        }
                    }
                }
            }
        }
    }

    fun setBadges(badges: Option<List<BadgeInfo>>) {
        badgesState.value = badges
    }

    /** The name the show hero sets its badge up under. */
    fun setupNewBadge() = showNewBadge()

    fun showNewBadge() {
        // Replaces whatever list was set with a single explicit NewBadge; wrapping it in Some
        // keeps Content from falling back to its default badge.
        this.setBadges(listOf(NewBadge("New", "#00000000", "NEW", "#FFFFFFFF")).some())
    }

    companion object
}
