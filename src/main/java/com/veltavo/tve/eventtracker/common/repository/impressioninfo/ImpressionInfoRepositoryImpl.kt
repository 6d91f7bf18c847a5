/*
 * Backs the impression repository with a ClickHistoryDataSource. Each call forwards its argument
 * to one data source method and returns that method's result unchanged, null included.
 */
package com.veltavo.tve.eventtracker.common.repository.impressioninfo

import com.veltavo.tve.eventtracker.common.datasource.ClickHistoryDataSource
import com.veltavo.tve.eventtracker.common.model.ClickHistoryItem

internal class ImpressionInfoRepositoryImpl(
    private val impressionInfoDataSource: ClickHistoryDataSource
) : ImpressionInfoRepository {

    override fun saveImpressionInfo(data: ClickHistoryItem) {
        impressionInfoDataSource.add(data)
    }

    override fun getImpressionNames(screenName: String): List<String>? = impressionInfoDataSource.get(screenName)

    /**
     * Goes through remove rather than get; ClearImpressionsUseCaseImpl relies on this call.
     */
    override fun getImpressionIds(screenName: String): List<String>? = impressionInfoDataSource.remove(screenName)
}
