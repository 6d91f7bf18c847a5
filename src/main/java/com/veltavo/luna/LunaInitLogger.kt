/*
 * Writes the Luna SDK initialisation arguments to Timber debug logs, one line per field. It
 * appends a note to each empty string so that missing configuration stands out.
 */
package com.veltavo.luna

import timber.log.Timber

internal object LunaInitLogger {
    /**
     * The marker follows the value directly, so an empty brand logs "Brand name: is empty";
     * non-empty values get nothing appended.
     */
    fun describeEmpty(argString: String) = if (argString.isEmpty()) "is empty" else ""

    fun logInitialization(lunaArgs: LunaComponent.BrandConfig) {
        Timber.d("Luna Sdk Initialisation Logs")
        // Brand configs log their brand name and Realm configs their URL and realm name; the
        // shared fields below are logged for either.
        when (lunaArgs) {
            is LunaComponent.BrandConfig.Brand -> {
                Timber.d("Brand Initialisation")
                Timber.d("Brand name: ${lunaArgs.brand}${describeEmpty(lunaArgs.brand)}")
            }
            is LunaComponent.BrandConfig.Realm -> {
                Timber.d("Realm Initialisation")
                Timber.d("Realm Url: ${lunaArgs.url}${describeEmpty(lunaArgs.url)}")
                Timber.d("Realm Name: ${lunaArgs.realm}${describeEmpty(lunaArgs.realm)}")
            }
        }
        Timber.d("Product: ${lunaArgs.product}${describeEmpty(lunaArgs.product)}")
        Timber.d("Config Name: ${lunaArgs.configName}${describeEmpty(lunaArgs.configName)}")
        Timber.d("Client Id: ${lunaArgs.clientId}${describeEmpty(lunaArgs.clientId)}")
        Timber.d("Os Name: ${lunaArgs.osName}${describeEmpty(lunaArgs.osName)}")
        Timber.d("App Name: ${lunaArgs.appName}${describeEmpty(lunaArgs.appName)}")
        Timber.d("App Version Name: ${lunaArgs.appVersionName}${describeEmpty(lunaArgs.appVersionName)}")
        Timber.d("Home Territory Hint: ${lunaArgs.homeTerritoryHint}${describeEmpty(
            lunaArgs.homeTerritoryHint
        )}")
        Timber.d("Brand Id: ${lunaArgs.brandId}${describeEmpty(lunaArgs.brandId)}")
    }
}
