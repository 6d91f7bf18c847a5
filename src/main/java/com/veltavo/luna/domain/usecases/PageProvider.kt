/*
 * Common contract for fetching a Page. Filters default to an empty map.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.models.Page
import io.reactivex.Single

interface PageProvider {

    fun getPage(page: String, filters: Map<String, String> = mapOf()): Single<Page>
}
