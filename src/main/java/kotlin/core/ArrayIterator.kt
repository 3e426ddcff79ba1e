/*
 * Iterates over an array in order, turning a read past the end into NoSuchElementException.
 */
package kotlin.core

import java.util.NoSuchElementException

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // This undoes the increment, so a failed next() leaves the position at the end.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
