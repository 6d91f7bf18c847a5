package com.veltavo.sonicclient.model

/**
 * One option of a [SFilters]: its id, the text shown and the query parameter it sets.
 */
class SFilterOptions {
    var id: String? = null

    var value: String? = null

    var parameter: String? = null
}
