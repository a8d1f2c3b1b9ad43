/*
 * Orders categories by sectionName; compareValues puts null names before any non-null name.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.domain.entities.Category
import kotlin.comparisons.compareValues

class SectionNameComparator : Comparator<Category> {
    override fun compare(o1: Category, o2: Category): Int {
        return compareValues(o1.sectionName, o2.sectionName)
    }
}
