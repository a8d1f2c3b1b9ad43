@file:JvmName("ClassNames")

package app.core

import kotlin.reflect.KClass

/**
 * Returns the fully qualified name of the class.
 */
fun KClass<*>.nameOf() = qualifiedName
