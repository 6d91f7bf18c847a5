/*
 * Carries eight optional configuration sections as one Parcelable value. writeToParcel emits the
 * sections in constructor order, each behind an int presence flag, and the CREATOR reads them back
 * in that same order, handing each present section to that section's own creator. Both sequences
 * are purely positional, so any section added, removed or reordered must change identically in
 * both places, or every later section is read from the wrong bytes.
 */
package com.veltavo.tve.data.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class CustomConfig(
    val features: FeaturesConfig? = null,
    val events: EventsConfig? = null,
    val authentication: AuthenticationConfig? = null,
    val navigation: NavigationConfig? = null,
    val versions: Versions? = null,
    val networkHubRail: NetworkHubRail? = null,
    val searchDboard: SearchDBoard? = null,
    val ssoGauthTokenRefresh: SSOGauthTokenRefresh? = null
) : Parcelable {

    // Each nested config is preceded by a presence flag: 0 for null, 1 followed by its own parcel data.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With every section null, the parcel holds just eight zero ints and nothing else.
        if (features == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            features.writeToParcel(parcel, flags)
        }
        if (events == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            events.writeToParcel(parcel, flags)
        }
        if (authentication == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            authentication.writeToParcel(parcel, flags)
        }
        if (navigation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            navigation.writeToParcel(parcel, flags)
        }
        if (versions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            versions.writeToParcel(parcel, flags)
        }
        if (networkHubRail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            networkHubRail.writeToParcel(parcel, flags)
        }
        if (searchDboard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            searchDboard.writeToParcel(parcel, flags)
        }
        if (ssoGauthTokenRefresh == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ssoGauthTokenRefresh.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 reports no file-descriptor contents for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomConfig> {
            override fun createFromParcel(parcel: Parcel): CustomConfig {
                // Kotlin evaluates these arguments left to right, so each readInt consumes the
                // flag written just before its section; for example, flags 0 then 1 give features
                // = null and then parse events from the bytes that follow.
                return CustomConfig(
                    if (parcel.readInt() == 0) null else FeaturesConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else EventsConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AuthenticationConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else NavigationConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<Versions>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else NetworkHubRail.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else SearchDBoard.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else SSOGauthTokenRefresh.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<CustomConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
