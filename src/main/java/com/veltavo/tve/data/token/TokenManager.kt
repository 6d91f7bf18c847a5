/*
 * Builds the JSON payload for web sign-in and passes it to the LoginFeature. Each read of
 * tokenPayload calls buildTokenPayload again, collecting session, device, OS, locale, advertising,
 * connectivity and product data from the providers and injected lambdas at that moment. As a
 * result, each updateAuthFeature call sends the values current at that time. The nested
 * serializers write enum values by name, and product names are lowercased; they take effect only
 * if they are registered on the supplied Gson. clear and clearSession send an empty string in
 * place of a payload.
 */
package com.veltavo.tve.data.token

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.veltavo.android.events.SessionState
import com.veltavo.common.isFireOs
import com.veltavo.luna.features.LoginFeature
import com.veltavo.tve.config.AppConfig
import com.veltavo.tve.data.model.AnalyticsSessionState
import com.veltavo.tve.data.model.ClientData
import com.veltavo.tve.data.model.ConnectionType
import com.veltavo.tve.data.model.DeviceInfo
import com.veltavo.tve.data.model.DeviceType
import com.veltavo.tve.data.model.OsInfo
import com.veltavo.tve.data.model.Product
import com.veltavo.tve.data.model.ProductAttributes
import com.veltavo.tve.data.model.ProductName
import com.veltavo.tve.data.model.WebAuthTokenPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.model.events.SessionStateProvider
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Locale

open class TokenManager(
    private val context: Context,
    private val authFeature: LoginFeature,
    private val sessionStateProvider: SessionStateProvider,
    private val advertisingIdUtils: AdvertisingIdProvider,
    private val connectivityTypeProvider: ConnectivityTokenProvider,
    private val deviceTypeProvider: ContextTokenProvider,
    private val deviceManufacturer: () -> String = Build::MANUFACTURER,
    private val deviceModel: () -> String = AppConfig::getDeviceModel,
    private val deviceBrand: () -> String = Build::BRAND,
    private val appVersionName: () -> String = { "3.58.0" },
    private val appBuildNumber: () -> String = { "1751454654" },
    private val osVersion: () -> String = Build.VERSION::RELEASE,
    private val productNetwork: () -> String = { "ids" },
    @Suppress("ktlint:standard:function-expression-body")
    private val clientId: () -> String = { "YOUR_CLIENT_ID" },
    private val gson: Gson,
) {
    // Lowercases with the device's default locale, so the productName comparison follows that
    // locale's case rules.
    fun String.toLowerCaseDefault(): String = this.lowercase(Locale.getDefault())

    private fun getOsName(): String = if (context.isFireOs) "fire OS" else "Android"

    // Recomputed on every access. It picks the ProductName whose network equals productNetwork()
    // ignoring case, so "IDS" matches "ids". If nothing matches, it throws IllegalStateException,
    // which escapes from toPayLoadJson and updateAuthFeature.
    private val productName: ProductName
        get() =
            ProductName.values().find {
                it.network.toLowerCaseDefault() == productNetwork().toLowerCaseDefault()
            } ?: throw IllegalStateException("Add network ${productNetwork()} to ProductName")

    // A getter, not a stored value: every access builds a new WebAuthTokenPayload.
    private val tokenPayload
        get() =
            buildTokenPayload()

    // A null advertising id becomes an empty string in the payload.
    private val advertisingId: String
        get() = advertisingIdUtils.getAdvertisingId().orEmpty()

    // Read from secure settings on every access and sent as the payload's deviceId.
    private val androidId: String
        get() =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    // A null limit-ad-tracking answer is treated as not limited.
    private val isAdTrackingLimited: Boolean
        get() = advertisingIdUtils.getLimitAdTracking() ?: false

    // Each provider and lambda is called during every build, and osVersion() is called twice, once
    // for deviceInfo and once for osInfo. The session fields come from whatever
    // currentSessionState holds at build time.
    private fun buildTokenPayload() =
        WebAuthTokenPayload(
            analyticsSessionState = sessionStateProvider.currentSessionState.toAnalyticsSessionState(),
            clientData =
                ClientData(
                    locale = Locale.getDefault().toLanguageTag(),
                    deviceInfo =
                        DeviceInfo(
                            brand = deviceBrand(),
                            manufacturer = deviceManufacturer(),
                            model = deviceModel(),
                            version = osVersion(),
                        ),
                    osInfo =
                        OsInfo(
                            name = getOsName(),
                            version = osVersion(),
                        ),
                    deviceType = deviceTypeProvider.getDeviceType(),
                    clientId = clientId(),
                    deviceId = androidId,
                    advertisingId = advertisingId,
                    limitAdTracking = isAdTrackingLimited,
                    connectionType = connectivityTypeProvider.getCurrentConnectionType(),
                    productAttributes =
                        ProductAttributes(
                            product = Product.DiscoveryAtve,
                            name = productName,
                            appNamespace = context.packageName,
                            version = appVersionName(),
                            buildNumber = appBuildNumber(),
                        ),
                ),
        )

    // Passes WebAuthTokenPayload as the explicit type, so Gson serializes against the declared
    // class.
    fun toPayLoadJson(): String = gson.toJson(tokenPayload, WebAuthTokenPayload::class.java)

    // A null value is written as an empty string instead of JSON null.
    class DeviceTypeSerializer : JsonSerializer<DeviceType> {
        override fun serialize(
            src: DeviceType?,
            typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement = JsonPrimitive(src?.name ?: "")
    }

    class ProductSerializer : JsonSerializer<Product> {
        override fun serialize(
            src: Product?,
            typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement = JsonPrimitive(src?.name ?: "")
    }

    // The Kotlin lowercase() used here is locale-independent, unlike toLowerCaseDefault. For
    // example, a constant named DISCOVERY is written as "discovery".
    class ProductNameSerializer : JsonSerializer<ProductName> {
        override fun serialize(
            src: ProductName?,
            typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement = JsonPrimitive(src?.name?.lowercase() ?: "")
    }

    class ConnectionTypeSerializer : JsonSerializer<ConnectionType> {
        override fun serialize(
            src: ConnectionType?,
            typeOfSrc: Type,
            context: JsonSerializationContext,
        ): JsonElement = JsonPrimitive(src?.name ?: "")
    }

    // Returns true only when the provider is a DiscoveryEventTracker that reports an initialised
    // session; any other provider yields false.
    val hasInitialisedSession: Boolean
        get() = (sessionStateProvider as? DiscoveryEventTracker)?.isSessionInitialised() ?: false

    // Copies only the id, expiration time and creation time of the SessionState into the analytics
    // model.
    private fun SessionState.toAnalyticsSessionState() =
        AnalyticsSessionState(
            id = id,
            expirationTime = expirationTime,
            createdTime = createdTime,
        )

    // Serializes a freshly built payload and hands it to the LoginFeature, replacing the previous
    // one, including an empty value left by clear.
    fun updateAuthFeature() {
        authFeature.updateWebAuthTokenPayload(toPayLoadJson())
    }

    /** Whether the analytics session the payload carries has started. */
    fun hasSession(): Boolean = hasInitialisedSession

    /** Empties the web sign-in payload Luna holds; the next updateAuthFeature builds it again. */
    fun clear() = authFeature.updateWebAuthTokenPayload("")

    /** On logout: the payload of the ended session is dropped. */
    fun clearSession() = clear()
}
