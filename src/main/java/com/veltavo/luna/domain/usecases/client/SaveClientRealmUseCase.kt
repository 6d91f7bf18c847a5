/*
 * Persists a brand realm by handing it straight to RealmRepository.storeRealm, suspending for as
 * long as that call does and adding no logic of its own.
 */
package com.veltavo.luna.domain.usecases.client

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.repository.RealmRepository

internal class SaveClientRealmUseCase(private val argsRepository: RealmRepository) : SaveClientRealm {

    override suspend fun saveRealm(realm: LunaComponent.BrandConfig.Realm) {
        argsRepository.storeRealm(realm)
    }
}
