/*
 * Keeps an in-memory list of formulas that all callers share, and fills or clears each formula's
 * starter, main and dessert slots from a product's part type. Each write removes the entries under
 * the given id and appends the updated formula, so recently changed formulas sit at the end of the
 * list. A formula left with no product is dropped from the cache. getFormulaAsProduct turns a
 * cached formula into a single Product that carries its filled slots.
 */
package app.cart

import formula.FormulaType

import com.renravia.labellevie.domain.entities.Formula
import com.renravia.labellevie.domain.entities.Product

import java.math.BigDecimal

import timber.log.Timber

object FormulaCache {
    /**
     * Lookups return the first entry whose id matches.
     */
    private val formulas = mutableListOf<Formula>()

    fun containsFormula(formulaId: String): Boolean {
        return formulas.any { it.id == formulaId }
    }

    fun findFormula(formulaId: String): Formula? {
        return formulas.find { it.id == formulaId }
    }

    fun removeFormula(formulaId: String) {
        // Removes every entry with this id, not just the first; an unknown id leaves the list
        // unchanged.
        formulas.removeAll { it.id == formulaId }
    }

    fun containsProductInFormula(formulaId: String, productId: String): Boolean {
        val formula = formulas.find { it.id == formulaId } ?: return false

        // A product matches by id in any of the three slots; empty slots never match.
        return formula.starter?.id == productId ||
                formula.main?.id == productId ||
                formula.dessert?.id == productId
    }

    fun containsProduct(product: Product): Boolean {
        return formulas.any { formula ->
            formula.starter?.id == product.id ||
                    formula.main?.id == product.id ||
                    formula.dessert?.id == product.id
        }
    }

    /**
     * Returns the updated formula. It returns null when no formula is cached under formulaId and
     * createdFormula is null, and in that case nothing is stored.
     */
    fun addProduct(formulaId: String, product: Product, createdFormula: Formula?): Formula? {
        Timber.d("====> addProductToFormula formulaId=$formulaId productId=${product.id} createdFormula=$createdFormula")

        // A cached formula takes precedence, so createdFormula is only used when the id is not
        // cached yet.
        var formula: Formula? = findFormula(formulaId) ?: run {
            Timber.d("====> addProductToFormula formula not found")
            createdFormula
        }

        Timber.d("====> addProductToFormula product.formulaPartType=${product.formulaPartType}")
        Timber.d("====> addProductToFormula product.isStarter=${product.isStarter}")
        Timber.d("====> addProductToFormula product.isMainCourse=${product.isMainCourse}")
        Timber.d("====> addProductToFormula product.isDessert=${product.isDessert}")

        // CAS spécial : formule MAIN_STARTER_OR_DESSERT
        if (formula?.type == FormulaType.MAIN_STARTER_OR_DESSERT && (product.isStarter == true || product.isDessert == true)) {
            // Clears both side slots so that this formula type holds a starter or a dessert, not
            // both. For example, with starter S set, adding a product whose part type is DESSERT
            // empties S, then puts the product in the dessert slot below.
            formula?.starter = null
            formula?.dessert = null
        }

        // Stocke le produit dans le bon slot selon sa catégorie
        product.formulaPartType?.let { partType ->
            formula?.let {
                // Part types other than MAIN, STARTER or DESSERT match no branch and leave every
                // slot as it was.
                when (partType) {
                    "MAIN"    -> it.main    = product
                    "STARTER" -> it.starter = product
                    "DESSERT" -> it.dessert = product
                }
            }
        }

        // Drops the old entry before appending, so the id is not listed twice and the formula
        // moves to the end.
        removeFormula(formulaId)
        if (formula != null) {
            formulas.add(formula!!)
        }

        Timber.d("====> addProductToFormula formula=$formula")

        return formula
    }


    /**
     * Clears the slot named by the product's part type without checking which product sits there,
     * so removing any starter empties the starter slot.
     */
    fun removeProductFromFormula(formulaId: String, product: Product): Formula? {
        Timber.d("====> removeProductFromFormula formulaId=$formulaId product=$product")
        val formula = findFormula(formulaId) ?: return null

        // Retire le produit du bon slot selon sa catégorie
        product.formulaPartType?.let { partType ->
            when (partType) {
                "MAIN"    -> formula.main    = null
                "STARTER" -> formula.starter = null
                "DESSERT" -> formula.dessert = null
            }
        }

        // A formula with all three slots empty is removed and reported as null; otherwise it is
        // moved to the end of the list.
        val isEmpty =
            formula.starter == null && formula.main == null && formula.dessert == null

        return if (isEmpty) {
            formulas.removeAll { it.id == formulaId }
            null
        } else {
            formulas.removeAll { it.id == formulaId }
            formulas.add(formula)
            formula
        }
    }

    fun getFormulaAsProduct(formulaId: String): Product? {
        // Unknown ids return null; otherwise products are listed starter, main, dessert, skipping
        // empty slots.
        val formula = formulas.find { it.id == formulaId } ?: return null
        val products : MutableList<Product> = mutableListOf()

        Timber.d("====> getFormulaAsProduct formula=$formula")
        Timber.d("====> getFormulaAsProduct formula.main=${formula.main}")
        formula.starter?.let { products.add(it) }
        formula.main?.let { products.add(it) }
        formula.dessert?.let { products.add(it) }

        // A missing picture becomes an empty string, and the price is rebuilt as a BigDecimal from
        // its text form.
        return Product.toFormula(
            id = formulaId,
            name = formula.name,
            price = BigDecimal(formula.price.toString()),
            picture = formula.picture ?: "",
            products = products.toList()
        )
    }

    /**
     * Empties the cache for every caller, since this is a single shared object.
     */
    fun clear() {
        formulas.clear()
    }
}
