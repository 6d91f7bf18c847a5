/*
 * Navigation commands: open a URL, show a toast, finish, go back, close, show a web link item, or
 * reload.
 */
package com.veltavo.tve.domain.model

import androidx.annotation.StringRes

sealed class NavigationEvent {
    class OpenUrl(val pageUrl: String) : NavigationEvent()
    class ShowToast(@StringRes val stringRes: Int) : NavigationEvent()
    object Finish : NavigationEvent()
    object Back : NavigationEvent()
    object Close : NavigationEvent()
    class ShowData(val data: WebLinkItem) : NavigationEvent()
    /**
     * Reload is a class, not an object, so separate instances are never equal.
     */
    class Reload : NavigationEvent()
}
