/*
 * Republishes incoming site metadata to observers and persists its territory code and site ID. It
 * restarts the app when a stored site ID is replaced by a different one.
 */
package com.veltavo.luna.data.meta

import com.veltavo.luna.utils.AppRestarter
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.model.SMeta
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class SiteMetaRepository(
    private val metaPersistentDataSource: MetaConfigDataSource,
    private val applicationRestarter: AppRestarter
) : MetaHandler {

    /**
     * Each new subscriber gets the latest meta, and nothing is emitted before the first setMeta.
     */
    private val metaSubject: BehaviorSubject<SMeta> = BehaviorSubject.create()

    override fun getMeta(): Observable<SMeta> = metaSubject

    override fun setMeta(meta: SMeta) {
        metaSubject.onNext(meta)

        val siteId = meta.siteId ?: ""
        val mainTerritoryCode = meta.mainTerritoryCode

        // Don't overwrite our existing territory unless we are persisting something different.
        val currentMainTerritoryCode = metaPersistentDataSource.getMainTerritoryCode()
        if (mainTerritoryCode.isNotEmpty() && currentMainTerritoryCode != mainTerritoryCode) {
            metaPersistentDataSource.setMainTerritoryCode(mainTerritoryCode)
        }

        // An empty site ID is neither stored nor compared, so it never triggers a restart.
        if (siteId.isEmpty()) return
        val currentSiteId = metaPersistentDataSource.getSiteId()
        // The old ID is read before it is overwritten. A first ID over an empty stored value saves
        // without a restart, while A changing to B restarts.
        metaPersistentDataSource.setSiteId(siteId)
        if (currentSiteId.isNotEmpty() && currentSiteId != siteId) {
            Timber.d("[restart] SiteId Changed! $currentSiteId != $siteId. Will restart the app.")
            applicationRestarter.restartApp()
        }
    }
}
