/*
 * Models one ad verification entry decoded with kotlinx.serialization, plus the script resources
 * it lists; every field is nullable and defaults to null, so keys absent from the input decode as
 * null.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name, not the Kotlin class or package name, identifies the type in serialized data,
 * so renaming it changes the encoded form.
 */
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxAdVerification")
data class AdVerification(
  val javaScriptResource: List<JavaScriptResource>? = null,
  val verificationParameters: String? = null,
  val vendor: String? = null,
) {

  /**
   * browserOptional is Boolean? so a missing key stays null rather than reading as false.
   */
  @Serializable
  @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxAdVerification.JavaScriptResource")
  data class JavaScriptResource(
    val value: String? = null,
    val apiFramework: String? = null,
    val browserOptional: Boolean? = null,
  )

  // Reports the model under its AdSparx name rather than the Kotlin class name.
  override fun toString(): String {
    /**
     * Nested resources print through JavaScriptResource's generated toString, under their Kotlin
     * name.
     */
    return "AdSparxAdVerification(" +
      "javaScriptResource=$javaScriptResource, " +
      "verificationParameters=$verificationParameters, " +
      "vendor=$vendor" +
      ")"
  }
}
