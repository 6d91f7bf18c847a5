/*
 * Declares an empty interface extending BaseDataSource; RemoteDataSourceImpl implements it.
 */
package com.veltavo.luna.data.datasources

interface RemoteDataSource : BaseDataSource {

}
