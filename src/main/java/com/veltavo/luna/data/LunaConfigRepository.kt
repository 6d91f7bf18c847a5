/*
 * Declares LunaConfigRepository, an interface with no members.
 */
package com.veltavo.luna.data

interface LunaConfigRepository {
}
