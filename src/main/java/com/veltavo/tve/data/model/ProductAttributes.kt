package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Product is not Parcelable, so it is written with writeValue, which must be able to handle the
 * object at runtime.
 */
@Parcelize
data class ProductAttributes(
	// Written to the parcel as a raw value
	val product: @RawValue Product,
	val name: ProductName,
	val appNamespace: String,
	val version: String,
	val buildNumber: String
) : Parcelable
