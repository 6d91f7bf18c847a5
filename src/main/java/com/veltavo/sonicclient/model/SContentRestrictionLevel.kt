package com.veltavo.sonicclient.model

/**
 * One content restriction level (parental control): its name and description.
 */
class SContentRestrictionLevel {
    var name: String? = null

    var description: String? = null
}
