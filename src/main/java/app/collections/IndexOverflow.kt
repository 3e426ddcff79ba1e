/*
 * Throws an ArithmeticException to report an index that has overflowed.
 */
package app.collections

@PublishedApi
internal object IndexOverflow {

    @PublishedApi
    @SinceKotlin("1.3")
    internal fun throwOverflow(): Nothing {
        throw ArithmeticException("Index overflow has happened.")
    }
}
