/*
 * Holds a `user` resource: language preferences, location and home territories, an EU-location
 * flag, username, selected profile and product list.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `user` resource.
 */
@Type("user")
class SUser {
    @Id
    var id: String? = null

    var languages: List<String>? = null

    var clientTranslationLanguageTags: List<String>? = null

    var currentLocationTerritory: String? = null

    var currentLocationSovereignTerritory: String? = null

    var verifiedHomeTerritory: String? = null

    /**
     * Nullable, so an unknown location stays distinct from false.
     */
    var currentlyLocatedInEU: Boolean? = null

    var username: String? = null

    var selectedProfileId: String? = null

    var products: List<String>? = null
}
