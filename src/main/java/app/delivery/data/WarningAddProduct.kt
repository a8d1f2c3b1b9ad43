package app.delivery.data

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every field is nullable, so a payload missing any key still maps; callers must handle null
 * everywhere.
 */
data class WarningAddProduct(
    @JsonFieldName("product_id")
    var productId: Int?,

    @JsonFieldName("selling_name")
    var name: String?,

    @JsonFieldName("popin_title")
    var popinTitle: String?,

    @JsonFieldName("popin_text1")
    var popinText1: String?,

    @JsonFieldName("popin_text2")
    var popinText2: String?,

    @JsonFieldName("popin_text3")
    var popinText3: String?,

    @JsonFieldName("title_confirm")
    var titleConfirm: String?,

    @JsonFieldName("text_confirm")
    var textConfirm: String?,

    @JsonFieldName("icon")
    var icon: String?
)
