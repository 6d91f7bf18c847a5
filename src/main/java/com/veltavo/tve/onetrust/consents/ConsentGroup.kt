package com.veltavo.tve.onetrust.consents

/** The OneTrust consent groups the app reads, by their OneTrust group id. */
enum class ConsentGroup(val groupId: String) {
    MEASUREMENT_AND_PERFORMANCE("C0002"),
    ADVERTISING("C0004")
}
