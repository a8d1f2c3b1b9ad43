package com.renravia.labellevie.data.models.response

import com.google.gson.Gson
import com.renravia.labellevie.domain.entities.CategoryContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelMappingTest {
    private val gson = Gson()

    @Test
    fun postalCodeInfoParsesAndMapsWithFallbacks() {
        val api = gson.fromJson(
            """{"postal_code":"75011","paid_shipping_from_v2":20.5,"shipping_fee":4.9,"tranquility_allowed":true,"delivery_delay":2}""",
            ApiPostalCodeInfo::class.java
        )
        val info = map(api)
        assertEquals("75011", info.postalCode)
        assertEquals(-1.0, info.freeShippingFrom, 0.0)
        assertEquals(20.5, info.paidShippingFrom, 0.0)
        assertEquals(4.9, info.shippingFee, 0.0)
        assertEquals(true, info.isTranquilityAllowed)
        assertEquals(2, info.deliveryDelay)
    }

    @Test
    fun pushBannerParsesItsCallToActionAndDefaultsMissingFields() {
        val banner = gson.fromJson(
            """{"text":"-10% ce midi","promo_code":"MIDI10","see_more":{"label":"Voir","url":"https://x/promo"}}""",
            ApiPushBanner::class.java
        ).map()
        assertEquals("-10% ce midi", banner.text)
        assertEquals("MIDI10", banner.promoCode)
        assertEquals(false, banner.isEnabled)
        assertEquals("", banner.backgroundColor)
        assertEquals("Voir", banner.callToAction?.label)
        assertEquals("https://x/promo", banner.callToAction?.url)
        assertNull(gson.fromJson("""{"text":"x"}""", ApiPushBanner::class.java).map().callToAction)
    }

    @Test
    fun aCategorysContentTypeIsItsOwnNotItsExternalType() {
        val category = gson.fromJson("""{"id":"12","categoryContentType":1,"externalType":0}""", ApiCategory::class.java).map()
        assertEquals(CategoryContentType.PRODUCTS_RECIPES, category.categoryContentType)
    }
}
