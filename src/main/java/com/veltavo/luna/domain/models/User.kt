/*
 * Describes a user by id plus location and home-territory facts, each of which may be unknown. It
 * is an immutable value compared and hashed over all five fields.
 */
package com.veltavo.luna.domain.models

import arrow.core.Option

/**
 * Territory fields are wrapped in Option, so absence is modelled without null and compared through Option's
 * own equals.
 */
class User(
    val id: String,
    val currentLocationTerritory: Option<String>,
    val currentLocationSovereignTerritory: Option<String>,
    val verifiedHomeTerritory: Option<String>,
    val currentlyLocatedInEU: Option<Boolean>
) {
    override fun hashCode(): Int {
        var result = id.hashCode()
        // Relies on Option providing content based hashCode so equal wrapped values hash alike.
        result = 31 * result + currentLocationTerritory.hashCode()
        result = 31 * result + currentLocationSovereignTerritory.hashCode()
        result = 31 * result + verifiedHomeTerritory.hashCode()
        // As an Option<Boolean> this has three distinct states: None, Some(false) and Some(true).
        // An unknown EU status never equals a known false and normally hashes apart from it.
        result = 31 * result + currentlyLocatedInEU.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(id=$id, currentLocationTerritory=$currentLocationTerritory, currentLocationSovereignTerritory=$currentLocationSovereignTerritory, verifiedHomeTerritory=$verifiedHomeTerritory, currentlyLocatedInEU=$currentlyLocatedInEU)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        // The id alone does not decide equality. The same id with a different known or unknown
        // territory gives an unequal User.
        if (id != other.id) return false
        if (currentLocationTerritory != other.currentLocationTerritory) return false
        if (currentLocationSovereignTerritory != other.currentLocationSovereignTerritory) return false
        if (verifiedHomeTerritory != other.verifiedHomeTerritory) return false
        if (currentlyLocatedInEU != other.currentlyLocatedInEU) return false

        return true
    }
}
