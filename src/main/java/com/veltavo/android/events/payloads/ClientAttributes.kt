/*
 * Holds the device description sent with session events. It implements Serializable, as do the
 * nested ClientDevice and OperatingSystem, so the whole object can be written with Java
 * serialization. The constructor fixes the hardware, operating system, client type, HDCP version
 * and internet flag. The connection type, id and advertising fields stay mutable and can be filled
 * in or changed later.
 */
package com.veltavo.android.events.payloads

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The device the app runs on, as sent with the session events: hardware, operating system, kind of
 * client, network, advertising id and the app's client id.
 */
class ClientAttributes(
    val clientDevice: ClientDevice,
    val operatingSystem: OperatingSystem,
    val clientType: ClientType,
    val hdcpVersion: String,
    val isInternetEnabled: Boolean,
    var connectionType: ConnectionType,
) : Serializable {
    var id: String? = null
    var advertisingId: String? = null
    /**
     * Nullable Boolean, so an unset value stays null and is kept apart from false.
     */
    var limitAdTracking: Boolean? = null

    class ClientDevice(
        val brand: String?,
        val manufacturer: String?,
        val model: String?,
        val version: String?,
    ) : Serializable

    class OperatingSystem : Serializable {
        var name: String? = null
        var version: String? = null
    }

    /**
     * Gson writes each constant by its SerializedName, for example SETTOP as "settop".
     */
    enum class ClientType {
        @SerializedName("mobile")
        MOBILE,

        @SerializedName("tablet")
        TABLET,

        @SerializedName("settop")
        SETTOP,
    }

    enum class ConnectionType {
        @SerializedName("bluetooth")
        BLUETOOTH,

        @SerializedName("cellular")
        CELLULAR,

        @SerializedName("ethernet")
        ETHERNET,

        @SerializedName("none")
        NONE,

        @SerializedName("unknown")
        UNKNOWN,

        @SerializedName("wifi")
        WIFI,
    }
}
