/*
 * Declares the suspend contract for persisting a brand realm, implemented by
 * SaveClientRealmUseCase.
 */
package com.veltavo.luna.domain.usecases.client

import com.veltavo.luna.LunaComponent

internal interface SaveClientRealm {

    suspend fun saveRealm(realm: LunaComponent.BrandConfig.Realm)
}
