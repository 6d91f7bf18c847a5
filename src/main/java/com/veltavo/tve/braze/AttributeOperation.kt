package com.veltavo.tve.braze

/** How an attribute change applies to the Braze user attribute. */
enum class AttributeOperation {
    SET_VALUE,
    ADD_TO_LIST,
    REMOVE_FROM_LIST,
    INCREASE_COUNT
}
