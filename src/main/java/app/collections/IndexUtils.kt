/*
 * Top-level shortcut that delegates to IndexOverflow to throw the overflow exception.
 */
package app.collections

@PublishedApi
@SinceKotlin("1.3")
internal fun throwIndexOverflow(): Nothing = IndexOverflow.throwOverflow()
