/*
 * Contract for dropping the stored impressions of one screen.
 */
package com.veltavo.tve.eventtracker.common.usecase.impressioninfo

sealed interface ClearImpressionsUseCase {
    fun clearImpressions(screenName: String)
}
