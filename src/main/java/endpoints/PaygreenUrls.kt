package endpoints

/**
 * The pages a meal-voucher payment (Paygreen) returns to when it ends, on the shop's site and on the
 * API host; the checkout web view closes itself when it reaches one.
 */
object PaygreenUrls {
    fun successUrl1() = "www.shop.example/paygreen/success"
    fun successUrl2() = "api.grocery.example/paygreen/success"
    fun failUrl1() = "www.shop.example/paygreen/fail"
    fun failUrl2() = "api.grocery.example/paygreen/fail"
}
