/*
 * Carries one product's data as Gson maps it from JSON keys such as product_id and popin_title:
 * three popin texts, a confirm title and text, and an icon.
 */
package app.delivery.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var, so a key missing from the JSON leaves that property null.
 */
data class WarningAddProduct(
    @SerializedName("product_id")
    var productId: Int?,

    @SerializedName("selling_name")
    var name: String?,

    @SerializedName("popin_title")
    var popinTitle: String?,

    @SerializedName("popin_text1")
    var popinText1: String?,

    @SerializedName("popin_text2")
    var popinText2: String?,

    @SerializedName("popin_text3")
    var popinText3: String?,

    @SerializedName("title_confirm")
    var titleConfirm: String?,

    @SerializedName("text_confirm")
    var textConfirm: String?,

    @SerializedName("icon")
    var icon: String?
)
