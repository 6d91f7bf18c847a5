/*
 * Pairs a consent group with its status, which may be null.
 */
package com.veltavo.tve.onetrust.consents

data class CategoryConsentStatus(
    val category: ConsentGroup,
    val status: ConsentStatus?
)
