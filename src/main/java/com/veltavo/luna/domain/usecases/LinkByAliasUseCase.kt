/*
 * Returns the link the repository finds for an alias, passing the repository's Single through
 * unchanged.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SLink
import io.reactivex.Single

class LinkByAliasUseCase(private val sonicRepository: LunaSonicRepository) {

    fun getLink(alias: String): Single<SLink> = sonicRepository.getLinkByAlias(alias)
}
