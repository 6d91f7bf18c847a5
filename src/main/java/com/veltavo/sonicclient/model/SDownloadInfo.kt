/*
 * Keeps only the id of a downloadInfo resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `downloadInfo` resource.
 */
@Type("downloadInfo")
class SDownloadInfo {
    @Id
    var id: String? = null
}
