/*
 * Wraps a string identifier; its text form reads Id(id=...).
 */
package com.renravia.labellevie.domain.entities

data class EntityId(val id: String) {
    override fun toString() = "Id(id=$id)"
}
