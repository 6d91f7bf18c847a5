/*
 * Runs the view's back handling for each true back-press value and ignores false.
 */
package com.veltavo.tve.player.ui

class BackPressCollector(private val view: PlayerContainerView) {
    suspend fun collectBackPress(backPress: Boolean) {
        if (backPress) view.handleBack()
    }
}
