/*
 * Serializable base for function objects; toString delegates to renderLambdaToString.
 */
package kotlin.core

import java.io.Serializable

abstract class Lambda<R>(private val arity: Int) : Function<R>, Serializable {
    override fun toString(): String {
        return renderLambdaToString(this)
    }
}
