/*
 * Declares an empty class, Mappers, with no members or behaviour.
 */
package com.veltavo.luna.data.models.mappers

class Mappers
