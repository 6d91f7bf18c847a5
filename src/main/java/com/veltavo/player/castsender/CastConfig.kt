package com.veltavo.player.castsender

import com.veltavo.player.cast.data.CastConnectionMetadata

/**
 * The configuration data required to successfully cast content metadata.
 */
public interface CastConfig : CastConnectionMetadata
