/*
 * Scales a recipe ingredient's purchased product quantity to a number of persons and derives
 * display values for the amount needed and the amount left over. updateQuantity sets the scaled
 * and rounded quantities and the persons ratio. increaseQuantity and decreaseQuantity adjust the
 * purchased count and then call computeRemains. computeRemains reads that persons ratio, so
 * updateQuantity runs first.
 */
package com.renravia.labellevie.domain.entities.recipe

import app.util2.AppUtils
import com.renravia.labellevie.domain.entities.Product

data class IngredientProduct(
    val id: Int,
    val quantityOriginal : Int,
    val realQuantityOriginal : Double,
    val product: Product?,
    val measureUnit : String?,
    val measureName : String?
) {
    var ingredient: Ingredient? = null
    private var persons: Double = 0.0
    private var personsOriginal: Double = 0.0

    var quantityNeeded =
        0.0 // dans la recette avec P personnes (la quantité recherchée ceil/rint)
    var quantityRemain = 0.0
    var ratioQuantity = 0.0
    var quantityRemainUnit = ""
    var quantityNeededUnit = ""
    var quantity = quantityOriginal
    var realQuantity = realQuantityOriginal


    fun computeRemains() {
        // Leftover is the purchased quantity minus the exact scaled need: quantity 2 and
        // realQuantity 1.5 give 0.5.
        quantityRemain = AppUtils.roundToDecimals((quantity - realQuantity), 2)!!
        quantityRemainUnit =""
        quantityNeeded = realQuantity
        quantityNeededUnit= measureName ?: ""

        // Counted products turn the leftover into pieces through unitInProduct, with zero read as
        // 1: 0.5 × 6 gives 3. Other products scale leftover and need by tranche × 1000, floored.
        if ("unit" == measureUnit || arrayOf("pièce", "tranche", "sachet").contains(measureName)) {
            val unitInProduct = if (product?.unitInProduct == 0.0) 1.0 else product?.unitInProduct
            quantityRemain = Math.floor(quantityRemain * (unitInProduct ?: 1.0))
        } else {
            val n =product?.tranche ?: 0.0
            quantityRemain = Math.floor(quantityRemain * n * 1000.0)
            quantityNeeded = Math.floor( quantityNeeded*n*1000.0)
            quantityRemainUnit= measureUnit ?: ""
        }

        if(ingredient!=null){
            // An attached ingredient replaces the product-based need with its own quantity times
            // persons over personsOriginal: 200 × 6/4 gives 300.
            quantityNeeded = ingredient!!.quantity * (persons/ personsOriginal)
            quantityNeededUnit= ingredient!!.measure?.name ?: ""
        }


        if(quantityNeeded<1){
            // Round small quantities to the nearest quarter
            quantityNeeded = Math.rint(quantityNeeded/0.25)*0.25

        }else{
            // 2.1 becomes 3.
            quantityNeeded =  Math.ceil(quantityNeeded)
        }

        if (quantityNeededUnit =="pièce" || quantityNeededUnit=="unité") {
            quantityNeededUnit = ""
        }

        // Units other than g, ml and l get a leading space, and the leftover unit gets one too.
        if (quantityNeededUnit != "g" && quantityNeededUnit != "ml" && quantityNeededUnit != "l"
            && quantityNeededUnit !="") {
            quantityNeededUnit = " $quantityNeededUnit"
            quantityRemainUnit=" $quantityRemainUnit"
        }
    }

    fun decreaseQuantity() {
        // The count never drops below zero.
        quantity = quantity.minus(1).coerceAtLeast(0)
        computeRemains()
    }

    fun increaseQuantity() {
        quantity += 1
        product?.let {
            if(!it.isUnlimitedStocks) {
                // Capped at stock unless stock is unlimited.
                quantity = quantity.coerceAtMost(product.stockQuantity)
            }
        }
        computeRemains()
    }



    fun updateQuantity(nbPersonsOrigin: Int, nbPersons: Int) {
        // 1.5 for 4 persons scaled to 6 gives 2.25, quantity 3, ratio 0.75. computeRemains is not
        // called here.
        realQuantity = (realQuantityOriginal * nbPersons / nbPersonsOrigin)
        quantity = Math.ceil(realQuantity).toInt()
        ratioQuantity = (realQuantity / quantity)
        persons = nbPersons.toDouble()
        personsOriginal = nbPersonsOrigin.toDouble()
    }
}
