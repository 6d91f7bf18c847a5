/*
 * Parcelable activation link setting; url defaults to null and enabled to false.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QRCodeActivationUrl(
	val url: String? = null,
	val enabled: Boolean = false
) : Parcelable
