/*
 * Functional interface, so a two-argument lambda converts to it directly.
 */
package callback

fun interface BinaryFunction<P1, P2, R> {
    fun apply(p1: P1, p2: P2): R
}
