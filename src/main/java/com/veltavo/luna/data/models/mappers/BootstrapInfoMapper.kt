package com.veltavo.luna.data.models.mappers

/**
 * Maps Sonic's bootstrap information.
 */
class BootstrapInfoMapper
