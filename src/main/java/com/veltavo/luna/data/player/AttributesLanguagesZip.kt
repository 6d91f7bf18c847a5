/*
 * A stateless function object that pairs user player attributes with a language list. It serves as
 * the zipWith combiner so both Single results travel together.
 */
package com.veltavo.luna.data.player

import com.veltavo.sonicclient.model.SUserPlayerAttributesV2

internal object AttributesLanguagesZip :
    (SUserPlayerAttributesV2, List<String>) -> Pair<SUserPlayerAttributesV2, List<String>> {
    override fun invoke(
        userPlayerAttributes: SUserPlayerAttributesV2,
        allLanguages: List<String>
    ): Pair<SUserPlayerAttributesV2, List<String>> = Pair(userPlayerAttributes, allLanguages)
}
