/*
 * Declares an empty class with no members or behavior.
 */
package com.veltavo.luna.data.models.mappers

class VersionMappingUtils
