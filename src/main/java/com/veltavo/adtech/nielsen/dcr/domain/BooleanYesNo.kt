package com.veltavo.adtech.nielsen.dcr.domain

/**
 * Maps true to YES and false to NO.
 */
fun Boolean.toYesNo(): YesNo = if (this) {
    YesNo.YES
} else {
    YesNo.NO
}

/**
 * Maps true to Y and false to N.
 */
fun Boolean.toYesNoAbbreviation(): YesNoAbbreviation = if (this) {
    YesNoAbbreviation.Y
} else {
    YesNoAbbreviation.N
}

/**
 * Maps true to Y and false to N, for callers that pass the flag as an argument.
 */
@JvmName("toYesNoAbbreviationOf")
fun toYesNoAbbreviation(value: Boolean): YesNoAbbreviation = value.toYesNoAbbreviation()
