package com.veltavo.player.featureconfig

/** The configured error mappings (the "pir" list). */
val PlayerErrorMappingConfig.mappings: List<PlayerErrorMappingConfig.Mapping>?
    get() = pirMappings

/** The API error name a mapping matches. */
val PlayerErrorMappingConfig.Mapping.apiErrorCode: String
    get() = originalCode

/** The platform error code a matched API error is reported as. */
val PlayerErrorMappingConfig.Mapping.platformCode: Int
    get() = muxErrorCode
