package com.veltavo.adtech.comscore.domain.services

/**
 * The live (linear) content metadata Auditel builds: the same fields as [LinearContentMetadata].
 */
internal typealias ComscoreLiveStreamData = LinearContentMetadata
