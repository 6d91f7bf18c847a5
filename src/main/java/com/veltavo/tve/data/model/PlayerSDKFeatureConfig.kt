/*
 * Parcelable player feature setting; both the flag and payload list default to null.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerSDKFeatureConfig(
	val enabled: Boolean? = null,
	val payload: List<PlayerFeaturePayload>? = null
) : Parcelable
