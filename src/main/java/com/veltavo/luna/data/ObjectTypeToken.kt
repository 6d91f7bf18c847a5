/*
 * Subclasses Gson's TypeToken so that its captured type is Any.
 */
package com.veltavo.luna.data

import com.google.gson.reflect.TypeToken

internal class ObjectTypeToken: TypeToken<Any>() {
}
