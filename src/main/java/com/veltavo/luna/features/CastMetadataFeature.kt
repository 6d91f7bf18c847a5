/*
 * Forwards cast-connection metadata requests to a CastMetadataFactory, passing through whether the
 * content is a channel.
 */
package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.CastMetadataFactory
import com.veltavo.player.cast.data.CastConnectionMetadata

class CastMetadataFeature(
    private val getCastConnectionMetadataUseCase: CastMetadataFactory,
) {
    fun getCastConnectionMetadata(isChannel: Boolean): CastConnectionMetadata =
        getCastConnectionMetadataUseCase.createCastMetadata(isChannel)
}
