package com.liulishuo.sprout.utils

import java.lang.reflect.Modifier

/**
 * The name of the first declared field of [obj] that holds a value (for text and collections, a
 * non-empty one), or null when none does. E.g. channels with only wx_timeline set give
 * "wx_timeline".
 */
fun findFirstNonEmptyFieldName(obj: Any?): String? {
    obj ?: return null
    return obj.javaClass.declaredFields.firstOrNull { field ->
        if (Modifier.isStatic(field.modifiers) || field.isSynthetic) return@firstOrNull false
        // Needed to read private fields. The order is that of declaredFields, which is not
        // guaranteed to follow the source.
        field.isAccessible = true
        when (val value = field.get(obj)) {
            null -> false
            is CharSequence -> value.isNotEmpty()
            is Collection<*> -> value.isNotEmpty()
            is Map<*, *> -> value.isNotEmpty()
            else -> true
        }
    }?.name
}
