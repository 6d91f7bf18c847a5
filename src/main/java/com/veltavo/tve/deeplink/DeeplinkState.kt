package com.veltavo.tve.deeplink

/**
 * Routing state shared by the splash and the deep-link view model: whether the pending link was
 * routed, and the season a "season N" link asked for.
 */
object DeeplinkState {
    private var handled = false
    private var seasonNumber = ""

    fun setHandled(value: Boolean) {
        handled = value
    }

    fun isHandled(): Boolean = handled

    fun getSeasonNumber(): String = seasonNumber

    fun setSeasonNumber(value: String) {
        seasonNumber = value
    }
}
