/*
 * Declares an empty root interface that CacheDataSource2 extends, with no members.
 */
package com.veltavo.luna.data.datasources

interface DataSource2 {

}
