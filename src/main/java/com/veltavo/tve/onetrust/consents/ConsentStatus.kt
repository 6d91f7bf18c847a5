package com.veltavo.tve.onetrust.consents

/** A group's consent as OneTrust reports it: 1 given, 0 not given, -1 not collected yet. */
enum class ConsentStatus(val value: Int) {
    GIVEN(1),
    NOT_GIVEN(0),
    NOT_COLLECTED(-1)
}
