package checkout

import app.delivery.data.WarningAddProduct
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.domain.entities.TrPaper
import java.math.BigDecimal

/**
 * Amounts mix BigDecimal and nullable Double.
 */
data class Cart(
    val price: BigDecimal,
    val priceToPay: BigDecimal,
    val staffPrice: BigDecimal,
    val creditsUsed: BigDecimal,
    val credits: BigDecimal,
    val isStaff: Boolean,
    val isNeedTruckDelivery: Boolean,
    val productsCount: Int,
    val cartItems: List<CartItem>,
    val alternates: List<ApiAlternate>,
    val warnings: List<WarningAddProduct>?,
    val paymentDetails: List<PaymentDetail>?,
    val trPaperList: List<TrPaper>?,
    val isTrAllowed: Boolean?,
    val finalPriceToPay : Double?,
    val shippingFees: Double?,
    val promoCodeCredit : Double?,
    // The member as the cart reply carries it, when it does.
    val user: Member? = null
)
