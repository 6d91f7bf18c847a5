/*
 * Settings an implementer supplies for DPlus, extending SdkIdentity with a region, ad id and
 * placement.
 */
package com.veltavo.adtech.sdk.dplus

import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.sdk.SdkIdentity

interface DPlusConfig : SdkIdentity {
    val sessionData: Region
    val adId: String
    val placement: String
}
