/*
 * Chooses static or dynamic pause ads; only dynamic mode carries a fetcher.
 */
package com.veltavo.adtech.pauseads

import com.ralranex.gmss.SsaiInfoMarker

sealed class PauseAdMode {

    data object StaticMode : PauseAdMode()

    class DynamicMode(val dynamicAdFetcher: SsaiInfoMarker) : PauseAdMode()
}
