package com.veltavo.luna.data.transformers

/**
 * Bundles the two transformer factories that repository calls to Sonic are built with.
 */
data class SonicRepositoryTransformers(
    val sonicApiCallTransformerFactory: SonicRetryTransformer.Factory,
    val lunaErrorMapperTransformerFactory: LunaErrorMapperTransformer.Factory
)
