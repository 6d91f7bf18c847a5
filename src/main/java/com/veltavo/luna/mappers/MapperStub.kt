/*
 * Declares an empty class with no members, state or behavior.
 */
package com.veltavo.luna.mappers

class MapperStub
