/*
 * Parcelable pairing of analytics session state with client data; both fields are required and
 * have no defaults.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class WebAuthTokenPayload(
    val analyticsSessionState: AnalyticsSessionState,
    val clientData: ClientData,
) : Parcelable
