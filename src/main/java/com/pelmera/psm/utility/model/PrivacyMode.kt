package com.pelmera.psm.utility.model

/**
 * Which identifiers the SDK may collect.
 */
enum class PrivacyMode {
    ALL_ID,
}
