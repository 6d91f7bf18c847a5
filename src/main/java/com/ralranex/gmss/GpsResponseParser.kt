package com.ralranex.gmss

import com.ralranex.gmss.models.GpsResponse

/**
 * Parses the serialized GPS response of a playback.
 *
 * @throws SsaiInfoDeserializationException when the text is not a GPS response
 */
fun parseRawGpsResponse(serializedGpsResponse: String): GpsResponse =
    SsaiInfoParser.deserialize(serializedGpsResponse)
