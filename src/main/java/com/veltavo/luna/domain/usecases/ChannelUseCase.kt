/*
 * Fetches a channel by id as a Flowable of ContentEntry, delegating straight to the Sonic
 * repository.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.ContentEntry
import io.reactivex.Flowable

class ChannelUseCase(
    private val sonicRepository: LunaSonicRepository
) {

    fun getChannel(channelId:String): Flowable<ContentEntry> = sonicRepository.getChannel(channelId)
}
