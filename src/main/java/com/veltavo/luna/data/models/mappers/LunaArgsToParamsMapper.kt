/*
 * Builds the Sonic client's ClientInfo.Builder from the brand config in one pass, copying each
 * field across without any lookup or validation.
 */
package com.veltavo.luna.data.models.mappers

import com.veltavo.luna.LunaComponent
import com.veltavo.sonicclient.ClientInfo

/**
 * Turns the app's brand or realm config into the Sonic client's parameters.
 */
class LunaArgsToParamsMapper {
    /**
     * Only a Realm config supplies a realm name; any other kind gets an empty one. The product,
     * territory hint, brand id and app version name each fill two builder parameters.
     */
    fun map(args: LunaComponent.BrandConfig): ClientInfo.Builder = ClientInfo.Builder(
        realmName = (args as? LunaComponent.BrandConfig.Realm)?.realm.orEmpty(),
        siteLookupKey = args.product,
        hth = args.homeTerritoryHint,
        bid = args.brandId,
        appName = args.appName,
        appVersion = args.appVersionName,
        deviceName = args.deviceId,
        lunaConfigUrl = args.configName,
        lunaConfigSite = args.product,
        clientId = args.clientId,
        versionName = args.appVersionName,
        homeTerritoryHintCode = args.homeTerritoryHint,
        brandId = args.brandId
    )
}
