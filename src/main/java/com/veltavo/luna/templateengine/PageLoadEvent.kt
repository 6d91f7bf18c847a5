package com.veltavo.luna.templateengine

import com.veltavo.luna.presentation.models.PageState

/**
 * What a page view reports while its page loads and renders.
 */
sealed class PageLoadEvent {
    data class Loading(val progressState: ProgressState) : PageLoadEvent()
    data class Loaded(val totalEmptyItems: Int, val totalNonEmptyItems: Int) : PageLoadEvent()
    data class Updated(val pageState: PageState) : PageLoadEvent()
    data class PageRequest(val pageLoadRequest: PageLoadRequest) : PageLoadEvent()
    data class Error(val throwable: Throwable) : PageLoadEvent()
}
