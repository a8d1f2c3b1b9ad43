/*
 * Converts adapter items to TrPaper entities, keeping amount and quantity only.
 */
package app.paper

import com.renravia.labellevie.domain.entities.TrPaper

fun List<PaperItem>.toTrPapers(): List<TrPaper> {
    return map { item ->
        TrPaper(amount = item.amount, quantity = item.quantity)
    }
}
