/*
 * Exposes the config's new-badge switch to views, read afresh on each access.
 */
package com.veltavo.tve.presentation.badge

import androidx.lifecycle.ViewModel

class BadgeViewModel(private val newBadgeChecker: NewBadgeChecker) : ViewModel() {
    val isNewBadgeEnabled: Boolean
        get() = newBadgeChecker.isNewBadgeEnabled()
}
