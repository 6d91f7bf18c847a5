/*
 * Exposes the ad a beacon belongs to as nullable getters: its creative, campaign, ad, third-party
 * creative and asset ids, duration, break type and beacon kind.
 */
package com.veltavo.android.events.payloads.interfaces

import com.veltavo.android.events.payloads.enums.BeaconType
import java.io.Serializable

/** The ad a beacon belongs to. */
interface IAd : Serializable {
    fun getCreativeId(): String?

    fun getCampaignId(): String?

    fun getAdId(): String?

    fun getThirdPartyCreativeId(): String?

    fun getDuration(): Float?

    fun getAssetId(): String?

    fun getBreakType(): String?

    fun getBeaconType(): BeaconType?
}
