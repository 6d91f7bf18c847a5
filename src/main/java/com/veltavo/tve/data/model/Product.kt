package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * Subclasses must be objects or classes annotated Serializable, since the sealed hierarchy is
 * serialized polymorphically.
 */
@Serializable
sealed class Product(open val name: String) {
	object DiscoveryAtve : Product("discovery-atve")
}
