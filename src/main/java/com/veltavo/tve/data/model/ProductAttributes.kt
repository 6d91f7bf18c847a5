/*
 * Parcelable bundle holding a Product, a ProductName entry, namespace, version and build number
 * strings.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductAttributes(
	val product: Product,
	val name: ProductName,
	val appNamespace: String,
	val version: String,
	val buildNumber: String
) : Parcelable
