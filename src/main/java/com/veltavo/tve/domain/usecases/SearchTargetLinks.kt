/*
 * Pairs the search landing target with the search results target.
 */
package com.veltavo.tve.domain.usecases

data class SearchTargetLinks(
        val searchLanding: String,
        val searchResults: String
)
