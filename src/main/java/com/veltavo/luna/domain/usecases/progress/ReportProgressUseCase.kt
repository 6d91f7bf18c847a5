/*
 * Sends a playback report through LunaSonicRepository and picks the call by isLive. Live playback
 * sends channelId to reportChannelStart, otherwise mediaId and positionMs go to
 * reportMediaProgress, and isFirstReport is passed to both.
 */
package com.veltavo.luna.domain.usecases.progress

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Completable

class ReportProgressUseCase(private val sonicRepository: LunaSonicRepository) {

	fun reportProgress(
		isLive: Boolean,
		isFirstReport: Boolean,
		mediaId: String,
		channelId: String,
		positionMs: Long
	): Completable =
		if (isLive) {
			sonicRepository.reportChannelStart(isFirstReport, channelId)
		} else {
			sonicRepository.reportMediaProgress(isFirstReport, mediaId, positionMs)
		}
}
