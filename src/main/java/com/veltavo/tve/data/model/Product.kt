package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Subclasses must be objects or classes annotated Serializable, since the sealed hierarchy is
 * serialized polymorphically, and annotated Parcelize, so a product can be parcelled.
 */
@Serializable
@Parcelize
sealed class Product(open val name: String) : Parcelable {
	@Parcelize
	object DiscoveryAtve : Product("discovery-atve")
}
