/*
 * Steps an Int from start toward end by step, yielding end as its last value. It is empty when the
 * step points away from end.
 */
package kotlin.ranges

import java.util.NoSuchElementException

class IntProgressionIterator(
        start: Int,
        private val end: Int,
        private val step: Int
) : IntIterator() {
    private var next = 0
    private var hasNext: Boolean = false

    init {
        // With an empty progression, next is set to end and hasNext to false, so nextInt throws at
        // once.
        hasNext = if (step > 0) start <= end else start >= end
        // Example: start 1, end 7 and step 3 yield 1, 4 and 7, then stop.
        next = if (hasNext) start else end
    }

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Reaching end clears hasNext instead of stepping on, so end is returned exactly once.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
