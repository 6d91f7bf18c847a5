/*
 * Contract for reading impression names stored for a screen.
 */
package com.veltavo.tve.eventtracker.common.usecase.impressioninfo

sealed interface GetImpressionNamesUseCase {
    fun getImpressionNames(screenName: String): List<String>?
}
