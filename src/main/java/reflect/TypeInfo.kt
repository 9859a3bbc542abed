/*
 * Pairs a Kotlin class with a Java reflection type and an optional Kotlin type. Equality compares
 * all three fields, so two instances built from the same types can be compared or used as map
 * keys.
 */
package reflect

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

public class TypeInfo(
        public val type: KClass<*>,
        private val reifiedType: Type,
        public val kotlinType: KType?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false
        if (type != other.type) return false
        if (reifiedType != other.reifiedType) return false
        if (kotlinType != other.kotlinType) return false
        return true
    }

    /**
     * Hashes the same fields that equals compares, using the usual 31 multiplier; a null
     * kotlinType contributes 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + reifiedType.hashCode()
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "TypeInfo(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
}
