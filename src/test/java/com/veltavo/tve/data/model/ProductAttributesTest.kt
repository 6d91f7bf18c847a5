package com.veltavo.tve.data.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product attributes of the web-auth token payload go through a parcel and come back equal.
 */
@RunWith(RobolectricTestRunner::class)
class ProductAttributesTest {
    @Test
    fun productAttributesComeBackFromAParcel() {
        val attributes = ProductAttributes(Product.DiscoveryAtve, ProductName.IDS, "com.example.app", "3.58.0", "358")
        val parcel = Parcel.obtain()
        parcel.writeParcelable(attributes, 0)
        parcel.setDataPosition(0)

        assertEquals(attributes, parcel.readParcelable<ProductAttributes>(javaClass.classLoader))
    }
}
