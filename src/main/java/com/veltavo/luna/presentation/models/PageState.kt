/*
 * Closed set of two page states: idle or loading.
 */
package com.veltavo.luna.presentation.models

sealed class PageState {
    object Idle : PageState()
    object Loading : PageState()
}
