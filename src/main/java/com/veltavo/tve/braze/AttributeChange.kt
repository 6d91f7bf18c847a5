/*
 * Common shape of one user-attribute change: the operation, the attribute id and the value.
 */
package com.veltavo.tve.braze

sealed class AttributeChange {
    abstract fun getOperation(): AttributeOperation

    abstract fun getAttributeId(): AttributeId

    abstract fun getValue(): Any?
}
