/*
 * Holds a `profile` resource's id and its list of languages.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `profile` resource.
 */
@Type("profile")
class SProfile {
    @Id
    var id: String? = null

    var languages: List<String>? = null

    companion object {
        /**
         * Builds a profile with only the given languages set; its id stays null.
         */
        fun newInstance(languages: List<String>): SProfile = SProfile().also { it.languages = languages }
    }
}
