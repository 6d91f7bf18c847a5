package com.veltavo.luna.mappers

/**
 * Maps Sonic content for the content resolver.
 */
class SonicContentMapper
