package kotlin.ranges

internal object RangeUtils
{
    /** Clamps the value to be not less than the specified [minimumValue]. */
    fun clampMin(value : Int, minimumValue : Int) : Int
    {
        // For example, clampMin(3, 5) gives 5 and clampMin(7, 5) gives 7.
        return if(value < minimumValue) minimumValue else value
    }

    /** Clamps the value to be not greater than the specified [maximumValue]. */
    fun clampMax(value : Int, maximumValue : Int) : Int
    {
        return if(value > maximumValue) maximumValue else value
    }

    /**
     * Creates a progression from [start] down to the [to] value (inclusive) with step -1.
     */
    fun openRange(start : Int, to: Int): IntProgression =
            IntProgression.fromClosedRange(start, to, -1)
}
