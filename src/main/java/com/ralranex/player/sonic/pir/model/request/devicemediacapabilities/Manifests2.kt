/*
 * Holds an optional, null-by-default formats value; toString labels it Manifests, dropping the
 * suffix.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class Manifests2(
    val formats: ManifestsFormats2? = null
) {
    override fun toString(): String = "Manifests(formats=$formats)"
}
