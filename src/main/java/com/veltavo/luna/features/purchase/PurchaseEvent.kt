/*
 * Sealed base type for the events carried by PurchaseFeature's purchase event stream.
 */
package com.veltavo.luna.features.purchase

sealed class PurchaseEvent
