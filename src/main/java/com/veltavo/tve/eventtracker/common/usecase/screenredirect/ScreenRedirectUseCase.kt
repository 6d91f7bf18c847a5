/*
 * Contract for an action run by calling the use case with no arguments.
 */
package com.veltavo.tve.eventtracker.common.usecase.screenredirect

sealed interface ScreenRedirectUseCase {
    operator fun invoke()
}
