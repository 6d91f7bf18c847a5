/*
 * Declares a suspending operation that stores a brand configuration realm.
 */
package com.veltavo.luna.domain.repository

import com.veltavo.luna.LunaComponent

interface RealmRepository {
    suspend fun storeRealm(realm: LunaComponent.BrandConfig.Realm)
}
