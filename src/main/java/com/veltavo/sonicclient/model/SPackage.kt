package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `package` resource: a named group of products.
 */
@Type("package")
class SPackage {
    @Id
    var id: String? = null

    var name: String? = null
}
