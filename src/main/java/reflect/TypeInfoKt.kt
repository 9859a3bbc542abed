/*
 * Holds a runtime instance check against a KClass and a factory that reorders its arguments for
 * the TypeInfo constructor.
 */
package reflect

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

public fun Any.isInstanceOfType(type: KClass<*>): Boolean = type.java.isInstance(this)

fun createTypeInfo(reifiedType: Type, kClass: KClass<*>, kType: KType?): TypeInfo {
	return TypeInfo(kClass, reifiedType, kType)
}
