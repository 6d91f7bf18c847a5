package com.veltavo.sonicclient.model

/**
 * A filter a collection offers (attribute `filters` of a Sonic collection): its options, whether
 * several may be chosen and which are chosen at first.
 */
class SFilters {
    var id: String? = null

    var options: List<SFilterOptions>? = null

    var multiSelect: Boolean? = null

    var initiallySelectedOptionIds: List<String>? = null
}
