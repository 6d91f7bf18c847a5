/*
 * Converts feature payloads into player FeatureConfig objects, one per payload in the same order.
 * Each value is parsed as JSON, and an optional device-model rule is turned into a
 * DeviceModelsRule2.
 */
package com.veltavo.tve.domain.mappers

import com.veltavo.player.featureconfig.DeviceModelListType
import com.veltavo.player.featureconfig.DeviceModelsRule2
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.tve.data.model.PlayerFeaturePayload
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

class PlayerFeatureMapper {

    /**
     * A value that is not valid JSON, such as an unquoted word, makes the parse throw and aborts
     * the whole list.
     */
    fun toFeatures(param: List<PlayerFeaturePayload>): List<FeatureConfig> =
        param.map { payloadData ->
            // JSON primitives are passed on as their raw content, anything else as JSON text
            val valueParsed = Json.parseToJsonElement(payloadData.value)
                .let { if (it is JsonPrimitive) it.content else it.toString() }

            // Locale.ROOT keeps the uppercase mapping independent of the device locale. An unknown
            // list type name makes valueOf throw.
            val deviceModelsRule = payloadData.deviceModelsRule?.let {
                DeviceModelsRule2(
                    deviceModels = it.deviceModels,
                    modelListType = DeviceModelListType.valueOf(it.modelListType.uppercase(Locale.ROOT))
                )
            }

            FeatureConfig(
                name = payloadData.name,
                value = valueParsed,
                deviceModelsRule = deviceModelsRule
            )
        }
}
