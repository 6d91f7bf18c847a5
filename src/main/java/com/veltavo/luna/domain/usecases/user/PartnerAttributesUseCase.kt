/*
 * Gives a one-shot read of partner attributes by taking the first list from a stream that follows
 * login state. The store is accepted at construction but not read.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.PartnerAttributesStore
import com.veltavo.luna.data.models.PartnerAttribute
import io.reactivex.Single

class PartnerAttributesUseCase(
    private val observePartnerAttributesUseCase: UserPartnerAttributesUseCase,
    @Suppress("UnusedPrivateMember")
    private val partnerAttributesPersistentDataSource: PartnerAttributesStore
) {

    /**
     * firstOrError takes the first emitted list and then disposes the stream; if the stream
     * completes without emitting, the Single fails with NoSuchElementException.
     */
    fun getPartnerAttributes(): Single<List<PartnerAttribute>> {
        return observePartnerAttributesUseCase.observePartnerAttributesByLoginState()
            .firstOrError()
    }
}
