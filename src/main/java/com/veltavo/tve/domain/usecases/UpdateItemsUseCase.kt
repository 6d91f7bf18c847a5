/*
 * Passes any number of item update models straight through to updateItems on the Luna SDK's
 * presentation provider.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.usecases.ItemUpdateModel

class UpdateItemsUseCase(private val lunaSDK: LunaComponent) {

    fun updateItems(vararg itemUpdateModel: ItemUpdateModel) =
        lunaSDK.presentationProvider.updateItems(*itemUpdateModel)

}
