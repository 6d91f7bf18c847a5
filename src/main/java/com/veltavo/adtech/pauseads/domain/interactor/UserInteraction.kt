/*
 * User input kinds; HidePauseAdInteractor treats any of them as the signal to hide the ad.
 */
package com.veltavo.adtech.pauseads.domain.interactor

internal sealed class UserInteraction {
  data object KeyPress : UserInteraction()
  data object TouchUp : UserInteraction()
}
