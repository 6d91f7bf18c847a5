/*
 * Declares an empty class with no state or behaviour.
 */
package com.veltavo.luna.data.repository.mappers

class MapperHolder {

}
