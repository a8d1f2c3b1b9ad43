package api

import app.recipes.RecipeApi
import com.renravia.labellevie.data.apis.renravia.entities.ApiGetDeliverySlotsResponse
import com.renravia.labellevie.data.apis.renravia.entities.FetchExtraCategoriesResponse
import com.renravia.labellevie.data.models.request.BuyBulkItemBody
import com.renravia.labellevie.data.models.request.BuyBulkProductBody
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.request.CartRecommendationBody
import com.renravia.labellevie.data.models.request.EphemeralTokenAuthBody
import com.renravia.labellevie.data.models.request.LoginBody
import com.renravia.labellevie.data.models.request.OptinUpdateBody
import com.renravia.labellevie.data.models.request.RegisterBody
import com.renravia.labellevie.data.models.request.ResetPasswordBody
import com.renravia.labellevie.data.models.request.ResetPasswordConfirmBody
import com.renravia.labellevie.data.models.request.UpdateDefaultShippingAddressId
import com.renravia.labellevie.data.models.request.UpdateEmailBody
import com.renravia.labellevie.data.models.request.UpdateMemberIsReplaceAllowedBody
import com.renravia.labellevie.data.models.request.UpdateMemberOptin
import com.renravia.labellevie.data.models.request.UpdatePasswordBody
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.data.models.response.ApiAlternates
import com.renravia.labellevie.data.models.response.ApiBanner
import com.renravia.labellevie.data.models.response.ApiBootstrapConfig
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiCategoriesSections
import com.renravia.labellevie.data.models.response.ApiCategory
import com.renravia.labellevie.data.models.response.ApiCollectionItem
import com.renravia.labellevie.data.models.response.ApiEphemeralToken
import com.renravia.labellevie.data.models.response.ApiGiftCode
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.ApiNotification
import com.renravia.labellevie.data.models.response.ApiOrder
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.models.response.ApiPostalCodeInfo
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.ApiProducts
import com.renravia.labellevie.data.models.response.ApiRealToken
import com.renravia.labellevie.data.models.response.ApiRegister
import com.renravia.labellevie.data.models.response.ApiRenraviaSearchResult
import com.renravia.labellevie.data.models.response.ApiStock
import com.renravia.labellevie.data.models.response.ApiToken
import com.renravia.labellevie.data.models.response.ApiTrProviderAuthLink
import com.renravia.labellevie.data.models.response.ApiUpdateTrPaper
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.renravia.models.ApiResults
import com.renravia.labellevie.data.renravia.models.CardBody
import com.renravia.labellevie.data.renravia.models.PaymentResponseBody
import com.renravia.labellevie.data.renravia.models.PaymentResponseBodyAsync
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's REST backend, under ApiSettings.baseUrl; the recipe, product-list and promo-code
 * calls come from RecipeApi. The search calls take the search host's URL.
 */
interface ApiService : RecipeApi {

    // Session
    @POST("auth/login")
    suspend fun login(@Body body: LoginBody): ApiToken

    @POST("auth/register")
    suspend fun register(@Body body: RegisterBody): ApiRegister

    @POST("auth/logout")
    suspend fun logout(): Response<Unit>

    @POST("auth/password/reset")
    suspend fun requestPasswordReset(@Body body: ResetPasswordBody): Response<Unit>

    @POST("auth/password/reset/confirm")
    suspend fun confirmPasswordReset(@Body body: ResetPasswordConfirmBody): Response<Unit>

    @POST("auth/ephemeral-token")
    suspend fun authenticateEphemeralToken(@Body body: EphemeralTokenAuthBody): ApiEphemeralToken

    @POST("auth/real-token")
    suspend fun exchangeRealToken(@Body body: ApiEphemeralToken): ApiRealToken

    // Configuration
    @GET("bootstrap")
    suspend fun fetchBootstrapConfig(@Query("alternate") alternate: String?, @Query("canteen_organization") canteenOrganizationId: String?): ApiBootstrapConfig

    @GET("banners")
    suspend fun fetchBanners(): PaginatedResult<ApiBanner>

    @GET("postal_codes/find")
    suspend fun findPostalCodes(@Query("postal_code") postalCode: String): List<ApiPostalCodeInfo>

    // Member
    @GET("members/me")
    suspend fun fetchMember(): ApiMember

    @GET("members")
    suspend fun fetchMembers(): PaginatedResult<ApiMember>

    @PATCH("members/me")
    suspend fun updateMember(@Body fields: Map<String, String>): ApiMember

    @PUT("members/me")
    suspend fun updateMemberDetails(@Body member: ApiMember): ApiMember

    @FormUrlEncoded
    @PATCH("members/me")
    suspend fun updateMemberProfile(@Field("email") email: String?, @Field("first_name") firstName: String?, @Field("last_name") lastName: String?): ApiMember

    @FormUrlEncoded
    @PATCH("members/me")
    suspend fun updateMemberIsReplaceAllowed(@Field("is_replace_allowed") isReplaceAllowed: Boolean): ApiMember

    @PATCH("members/me")
    suspend fun updateMemberReplaceAllowed(@Body body: UpdateMemberIsReplaceAllowedBody): ApiMember

    @FormUrlEncoded
    @PATCH("members/me")
    suspend fun updateMemberOneSignalPlayerId(@Field("onesignal_player_id") playerId: String?, @Field("onesignal_id") oneSignalId: String?): ApiMember

    @FormUrlEncoded
    @PATCH("members/me")
    suspend fun updateMemberOptinSettings(@Field("optin_email") optinEmail: Boolean, @Field("optin_sms") optinSms: Boolean, @Field("optin_push") optinPush: Boolean): ApiMember

    @PATCH("members/me")
    suspend fun updateMemberOptin(@Body body: UpdateMemberOptin): ApiMember

    @PATCH("members/me")
    suspend fun optinUpdate(@Body body: OptinUpdateBody): ApiMember

    @FormUrlEncoded
    @PATCH("members/me/identifiers")
    suspend fun updateMemberIdentifiers(@Field("email") email: String?, @Field("password") password: String?): ApiMember

    @POST("members/me/email")
    suspend fun updateEmail(@Body body: UpdateEmailBody): ApiMember

    @POST("members/me/password")
    suspend fun updatePassword(@Body body: UpdatePasswordBody): Response<Unit>

    @PATCH("members/me/default-address")
    suspend fun updateDefaultShippingAddress(@Body body: UpdateDefaultShippingAddressId): ApiMember

    @GET("members/me/godsons")
    suspend fun fetchGodsons(): List<ApiAlternate>

    @GET("members/me/referrals")
    suspend fun fetchReferrals(): PaginatedResult<ApiMember>

    @GET("gift-codes")
    suspend fun fetchGiftCodes(): PaginatedResult<ApiGiftCode>

    @GET("gift-codes")
    suspend fun fetchInitialData(): PaginatedResult<ApiGiftCode>

    // Alternates (catalogue variants of the member's address)
    @GET("alternates")
    suspend fun fetchAlternates(@Query("alternate") alternate: String? = null, @Query("b2b_client") b2bClientId: String? = null, @Query("address_hash") addressHash: String? = null): ApiAlternates

    @GET("alternates")
    suspend fun fetchAlternatesFor(@Query("alternate") key: String?, @Query("canteen") canteenId: String?, @Query("zip_code") zipCode: String?, @Query("client_category") clientCategory: String?, @Query("type") type: Int?): ApiAlternates

    @FormUrlEncoded
    @POST("members/me/alternates")
    suspend fun updateAlternate(@Field("key") key: String?, @Field("type") type: String?): ApiAlternates

    @DELETE("members/me/alternates")
    suspend fun removeAlternate(@Query("key") key: String?): ApiAlternates

    // Catalogue
    @GET("categories/sections")
    suspend fun fetchCategoriesSections(@Query("alternate") alternate: String?, @Query("canteen") canteenId: String?): ApiCategoriesSections

    @GET("categories")
    suspend fun fetchCategories(@Query("alternate") alternate: String?, @Query("canteen") canteenId: String?): List<ApiCategory>

    @GET
    suspend fun fetchExtraCategories(@Url url: String): FetchExtraCategoriesResponse

    @GET
    suspend fun fetchCollectionItems(@Url url: String): PaginatedResult<ApiCollectionItem>

    @GET("products/{id}")
    suspend fun fetchProductById(@Path("id") productId: String, @Query("canteen") canteenId: String?, @Query("category") categoryId: String?, @Query("alternate") alternate: String?, @Query("alternates") alternates: String?): ApiProduct

    @GET("products/{id}")
    suspend fun fetchByProductId(@Path("id") id: String, @Query("canteen") canteenId: String?): ApiProduct

    @GET("products/by-ids")
    suspend fun fetchByProductIds(@Query("ids") ids: List<String>, @Query("canteen") canteenId: String?): List<ApiProduct>

    @GET("products/")
    suspend fun fetchProductsByIds(@Query("ids") ids: String, @Query("suffix") idsSuffix: String?): PaginatedResult<ApiProduct>

    @GET
    suspend fun fetchProductPage(@Url url: String, @Query("page") page: Int, @Query("size") size: Int): PaginatedResult<ApiProduct>

    @GET
    suspend fun getProductsPageByUrl(@Url url: String, @Query("limit") limit: Int, @Query("offset") offset: Int): PaginatedResult<ApiProduct>

    @GET("products/")
    suspend fun getProducts(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("sort") sort: String?, @Query("state") state: String?): PaginatedResult<ApiProduct>

    @GET("products/most-ordered")
    suspend fun getMostOrderedProducts(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("canteen") canteenId: String?): PaginatedResult<ApiProduct>

    @GET("products/frequently-ordered")
    suspend fun fetchFrequentlyOrderedProducts(@Query("page") page: Int, @Query("size") size: Int, @Query("search") query: String?): PaginatedResult<ApiProduct>

    @GET("products/")
    suspend fun filterProducts(@Query("search") query: String?, @Query("available") available: Int, @Query("sort") sort: Int, @Query("brand") brand: String?, @Query("optin") optin: Int?, @Query("promo") promo: Int, @Query("page") page: Int, @Query("s1") s1: String?, @Query("s2") s2: String?, @Query("s3") s3: String?, @Query("s4") s4: String?): PaginatedResult<ApiProduct>

    @GET("products/frequently-ordered")
    suspend fun searchProducts(@Query("reloading") reloadingData: Boolean, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("canteen") canteenId: String?): PaginatedResult<ApiProduct>

    @POST("products/recommendations")
    suspend fun getRecommendationsFromCart(@Query("alternate") queryAlternate: String?, @Query("canteen") canteenId: String?, @Body body: CartRecommendationBody): ApiProducts

    // Search host: the URL is the search service's full address
    @GET
    suspend fun searchProducts(@Url apiUrl: String, @Query("q") algoliaSearch: String, @Query("index") canteenNameId: String, @Query("store") storeCode: String?, @Query("page") page: Int, @Query("per_page") hitsPerPage: Int, @Query("exclude") algoliaDeliveryArtExclude: String?): ApiRenraviaSearchResult<ApiProduct>

    @GET
    suspend fun searchRecipes(@Url apiUrl: String, @Query("q") algoliaSearch: String, @Query("index") canteenNameId: String, @Query("store") storeCode: String?, @Query("page") page: Int, @Query("per_page") hitsPerPage: Int, @Query("exclude") algoliaDeliveryArtExclude: String?): ApiRenraviaSearchResult<RecipeBody>

    // Cart
    @GET("cart")
    suspend fun fetchCart(@Query("update_stocks") updateStocks: Int, @Query("promo_code") promoCode: String?, @Query("stock_updated") stockFlag: String?, @Query("slot") deliverySlotKey: String?): ApiCart

    @FormUrlEncoded
    @POST("cart/items")
    suspend fun addCartItem(@Field("product") id: String, @Field("quantity") quantity: Int, @Field("source") source: String?, @Field("formula_content") formulaProductIds: List<String>?, @Field("hot") isHot: Boolean?, @Field("formula_content_hot") formulaProductIsHotOptions: List<Boolean>?): ApiCart

    @POST("cart/items")
    suspend fun addCartItem(@Body body: CartItemBody, @Query("slot") deliverySlotKey: String?, @Query("promo_code") promoCode: String?): ApiCart

    @FormUrlEncoded
    @POST("cart/items/remove")
    suspend fun removeCartItem(@Field("product") id: String, @Field("quantity") quantity: Int, @Field("source") source: String?, @Field("formula_content") formulaProductIds: List<String>?, @Field("hot") isHot: Boolean?, @Field("formula_content_hot") formulaProductIsHotOptions: List<Boolean>?): ApiCart

    @POST("cart/items/remove")
    suspend fun removeCartItem(@Body body: CartItemBody, @Query("promo_code") promoCode: String?, @Query("source") action: String?): ApiCart

    @DELETE("cart")
    suspend fun emptyCart(): ApiCart

    @POST("cart/bulk")
    suspend fun buyBulkItems(@Body products: List<BuyBulkItemBody>, @Query("source") source: String?): ApiCart

    @POST("cart/bulk")
    suspend fun buyBulkProduct(@Body body: BuyBulkProductBody, @Query("slot") deliverySlotKey: String?, @Query("promo_code") promoCode: String?): ApiCart

    @POST("cart/bulk")
    suspend fun addBulkProductsToCart(@Body body: BuyBulkProductBody, @Query("slot") deliverySlotKey: String?, @Query("promo_code") promoCode: String?): ApiCart

    @GET("cart/stock")
    suspend fun fetchCartStock(@Query("alternate") alternate: String?): ApiStock

    @POST("cart/recommendations")
    suspend fun fetchCartRecommendations(@Query("cart") cartId: String?, @Query("session") sessionId: String?, @Body body: CartRecommendationBody): ApiProducts

    @PUT("cart/paper-tr")
    suspend fun updatePaperTr(@Body body: ApiUpdateTrPaper): ApiCart

    @POST("cart/pay")
    fun payCart(@Body body: ConfirmPaymentBody): Call<PaymentResponseBody>

    @POST("payments/confirm")
    fun confirmPayment(@Body body: ConfirmPaymentBody): Call<PaymentResponseBodyAsync>

    // Payment methods
    @GET("payment-methods")
    fun fetchPaymentMethodsByProvider(@Query("providers") providers: String): Call<ApiResults<CardBody>>

    @DELETE("payment-methods/{id}")
    fun deletePaymentMethod(@Path("id") id: Int, @Query("providers") providers: String): Call<Unit>

    @FormUrlEncoded
    @POST("payment-methods")
    suspend fun addPaymentMethod(@Field("payment_provider") paymentProvider: String?): ApiPaymentMethod

    @GET("payment-providers/{provider}/auth-link")
    suspend fun fetchTrProviderAuthLink(@Path("provider") type: String): ApiTrProviderAuthLink

    @GET("payment-providers/{provider}/auth-link")
    suspend fun fetchProviderAuthLink(@Path("provider") provider: String): ApiTrProviderAuthLink

    // Addresses and canteens
    @GET("addresses")
    suspend fun fetchAddresses(): PaginatedResult<ApiAddress>

    @POST("addresses")
    suspend fun createAddress(@Body address: ApiAddress): ApiAddress

    @PUT("addresses/{id}")
    suspend fun updateAddress(@Path("id") id: Int, @Body address: ApiAddress): ApiAddress

    @DELETE("addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: String): Response<Unit>

    @POST("addresses/default")
    suspend fun setDefaultShippingAddress(@Body address: ApiAddress): ApiAddress

    @GET("canteens")
    suspend fun lookupB2bAddresses(@Query("search") query: String): PaginatedResult<ApiAddress>

    @POST("canteens/{uuid}/join")
    suspend fun joinCanteen(@Path("uuid") canteenUuid: String): Response<Unit>

    @GET("delivery-slots")
    suspend fun fetchDeliverySlots(@Query("canteen") canteenId: String?, @Query("address_hash") addressHash: String?): ApiGetDeliverySlotsResponse

    @GET("delivery-slots")
    suspend fun fetchDeliverySlotsForAddress(@Query("address") addressId: String): ApiGetDeliverySlotsResponse

    // Orders and notifications
    @GET("orders")
    suspend fun fetchOrders(@Query("limit") limit: Int, @Query("offset") offset: Int): PaginatedResult<ApiOrder>

    @GET("orders/{id}")
    suspend fun fetchOrder(@Path("id") orderId: String): ApiOrder

    @GET("orders/latest")
    suspend fun fetchLatestOrder(@Query("max_age_days") maxAgeDays: Int): Response<ApiOrder>

    @GET("orders/pending")
    suspend fun fetchPendingOrders(): PaginatedResult<ApiPendingOrder>

    @GET("notifications")
    suspend fun fetchNotifications(@Query("limit") limit: Int, @Query("offset") offset: Int): PaginatedResult<ApiNotification>
}
