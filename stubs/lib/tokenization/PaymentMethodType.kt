// Stand-in for the payment-components SDK (com.garvatro, not published): the payment methods the
// components offer.
package tokenization

enum class PaymentMethodType(val value: String) {
    Card("card"),
    GooglePay("googlepay"),
}
