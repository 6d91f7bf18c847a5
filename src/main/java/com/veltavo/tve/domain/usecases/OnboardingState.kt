/*
 * Pairs the welcome header title with the welcome body message.
 */
package com.veltavo.tve.domain.usecases

data class OnboardingState(val welcomeHeaderTitle: String, val welcomeBodyMessage: String)
