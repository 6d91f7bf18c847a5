/*
 * Fetches a page by alias and wraps it in a Page. The filters argument is not passed to the
 * repository.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Page
import io.reactivex.Single

class PageByNameUseCase(private val sonicRepository: LunaSonicRepository): PageProvider {

    override fun getPage(page: String, filters: Map<String, String>): Single<Page> = sonicRepository.getPageByAlias(page)
        .map { Page(it) }
}
