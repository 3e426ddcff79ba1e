/*
 * Returns an ArrayIterator over the given array.
 */
package kotlin.core

object ArrayIterators {
    fun <T> iterator(array: Array<T>): Iterator<T> {
        return ArrayIterator<T>(array)
    }
}
