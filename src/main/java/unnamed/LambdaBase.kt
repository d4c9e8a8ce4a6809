/*
 * Gives lambdas a readable toString built from the first generic interface their class implements;
 * it throws when ReflectionSupport.factory is null.
 */
package unnamed

import java.io.Serializable

abstract class LambdaBase(arity: Int) : Serializable {
    override fun toString(): String {
        if (ReflectionSupport.factory == null) throw NullPointerException()
        var s = this::class.java.genericInterfaces[0].toString()
        // The prefix is 21 characters, so kotlin.jvm.functions.Function1<A, B> becomes
        // Function1<A, B>.
        if (s.startsWith("kotlin.jvm.functions.")) s = s.substring(21)
        return s
    }
}
