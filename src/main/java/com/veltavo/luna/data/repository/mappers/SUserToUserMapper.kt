/*
 * Converts an SUser into the domain User, rejecting users whose ID fails the check and wrapping
 * every nullable location field in an Arrow Option.
 */
package com.veltavo.luna.data.repository.mappers

import arrow.core.toOption
import com.veltavo.luna.domain.models.User
import com.veltavo.luna.utils.isNotNullOrEmpty
import com.veltavo.sonicclient.model.SUser

class SUserToUserMapper constructor() {
    fun map(sUser: SUser): User = sUser
        .run {
            // Throws IllegalArgumentException unless id passes isNotNullOrEmpty, so a bad ID fails
            // here rather than being mapped.
            require(id.isNotNullOrEmpty()) {
                "Invalid sUser. ID is null"
            }
            User(
                id = id.orEmpty(),
                currentLocationTerritory = currentLocationTerritory.toOption(),
                currentLocationSovereignTerritory = currentLocationSovereignTerritory.toOption(),
                verifiedHomeTerritory = verifiedHomeTerritory.toOption(),
                currentlyLocatedInEU = currentlyLocatedInEU.toOption()
            )
        }
}
