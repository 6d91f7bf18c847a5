/*
 * Builds the connection metadata used for casting. Each call reads host, token, realm, site key
 * and brand values fresh from three stores. The type is CHANNEL or VIDEO depending on whether a
 * channel is being cast.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.data.meta.MetaConfigDataSource
import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.cast.data.SonicCastConnectionMetadata
import java.net.URI

class CastMetadataFactory(
    private val loginPersistentDataSource: UserTokenStore,
    private val lunaConfigurationDataStore: LunaConfigurationDataStore,
    private val metaPersistentDataSource: MetaConfigDataSource
) {
    fun createCastMetadata(isChannel: Boolean): CastConnectionMetadata {
        return SonicCastConnectionMetadata(
            host = URI(lunaConfigurationDataStore.getLunaConfigUrl()).host!!,
            restrictedToken = loginPersistentDataSource.getUserToken(),
            realm = lunaConfigurationDataStore.getLunaConfigRealm(),
            siteLookupKey = metaPersistentDataSource.getSiteId().lowercase(),
            hth = lunaConfigurationDataStore.getHomeTerritoryHint(),
            bid = lunaConfigurationDataStore.getLunaConfigBrandId(),
            appName = lunaConfigurationDataStore.getLunaConfigAppName(),
            type = if (isChannel) "CHANNEL" else "VIDEO"

        )
    }

    companion object
}
