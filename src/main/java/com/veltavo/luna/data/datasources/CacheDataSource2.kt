/*
 * Declares an empty interface extending DataSource2; InMemoryDataSource implements it without
 * overriding anything.
 */
package com.veltavo.luna.data.datasources

interface CacheDataSource2 : DataSource2 {

}
