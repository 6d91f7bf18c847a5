package com.veltavo.luna.templateengine

/**
 * The page's progress indicator: hidden, or visible while the first load (Idle) or a later one
 * (Loading) runs.
 */
sealed class ProgressState {
    object Hidden : ProgressState()

    sealed class Visible : ProgressState() {
        object Idle : Visible()
        object Loading : Visible()
    }

    sealed class Loading : ProgressState() {
        object Initial : Loading()
        object Refresh : Loading()
    }
}
