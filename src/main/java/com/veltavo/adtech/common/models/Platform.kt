/*
 * Models the supported device platforms as a closed set of subtypes. Each subtype fixes a name and
 * a form factor, and lowercaseName lowercases the name unless a subtype overrides it.
 */
package com.veltavo.adtech.common.models

sealed class Platform {
    abstract val platformName: String
    /**
     * This default is recomputed on each read; for FireTv it yields "firetv".
     */
    open val lowercaseName: String
        get() = platformName.lowercase()

    abstract val formFactor: DeviceCategory
    data class Android(override val formFactor: DeviceCategory) : Platform() {
        override val platformName: String = "ANDROID"

        /**
         * Android alone overrides lowercaseName: it appends the form factor's value after
         * "android/" instead of just lowercasing "ANDROID".
         */
        override val lowercaseName: String = "android/${formFactor.value}"
    }
    data object FireTv : Platform() {
        override val platformName: String = "FIRETV"
        override val formFactor: DeviceCategory = DeviceCategory.CONNECTED_TV
    }

    data object FireTablet : Platform() {
        override val platformName: String = "FIRETABLET"
        override val formFactor: DeviceCategory = DeviceCategory.TABLET
    }

    data object AndroidTv : Platform() {
        override val platformName: String = "ANDROIDTV"
        override val formFactor: DeviceCategory = DeviceCategory.CONNECTED_TV
    }
}
