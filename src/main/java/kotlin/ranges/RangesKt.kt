package kotlin.ranges

/** Clamps the value to be not less than the specified [minimumValue]. */
public fun Int.clampMin(minimumValue: Int): Int
{
    return RangeUtils.clampMin(this, minimumValue)
}

/** Clamps the value to be not greater than the specified [maximumValue]. */
public fun Int.clampMax(maximumValue: Int): Int
{
    return RangeUtils.clampMax(this, maximumValue)
}

/**
 * Creates a progression from this value down to the [to] value (inclusive) with step -1.
 */
public infix fun  Int.openRange(to: Int): IntProgression = RangeUtils.openRange(this, to)
