/*
 * Implements RemoteDataSource with no state or methods, since the interface requires none.
 */
package com.veltavo.luna.data.datasources

class RemoteDataSourceImpl() : RemoteDataSource{
}
