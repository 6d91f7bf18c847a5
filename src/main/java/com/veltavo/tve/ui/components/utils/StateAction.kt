package com.veltavo.tve.ui.components.utils

/** Start and end of a tracked state, such as picture-in-picture. */
enum class StateAction(val value: String) {
    STATE_START("start"),
    STATE_END("end")
}
