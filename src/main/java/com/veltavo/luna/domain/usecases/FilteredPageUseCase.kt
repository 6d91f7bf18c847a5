/*
 * Fetches a page by URL, passing the filter map on to the repository, and wraps the result in a
 * Page.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Page
import io.reactivex.Single

class FilteredPageUseCase(private val sonicRepository: LunaSonicRepository): PageProvider {

    override fun getPage(page: String, filters: Map<String, String>): Single<Page> = sonicRepository.getPageByUrl(page, filters)
        .map { Page(it) }
}
