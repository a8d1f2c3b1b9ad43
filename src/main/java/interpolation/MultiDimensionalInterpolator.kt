/*
 * Animates a vector by running a separate scalar interpolator on each dimension, picked by index
 * from the provider. The duration is the longest of the per-dimension durations. Value, velocity
 * and end velocity are filled component by component into vectors this instance keeps and reuses.
 * Each of those vectors is created on first use from a copy of an input, so its size is fixed by
 * that first call.
 */
package interpolation

import kotlin.math.max

class MultiDimensionalInterpolator(
    private val interpolators: InterpolatorProvider
) : VectorInterpolator {

    override fun getDuration(start: Vector, end: Vector, velocity: Vector): Long {
        // Starting at zero means a zero-size vector yields 0; for example, dimension durations of
        // 200 and 500 give 500.
        var maxDuration = 0L

        (0 until start.size).forEach { dimensionIndex ->
            val interpolator = interpolators[dimensionIndex]
            val duration = interpolator.getDuration(start[dimensionIndex], end[dimensionIndex], velocity[dimensionIndex])
            maxDuration = max(maxDuration, duration)
        }

        return maxDuration
    }

    private lateinit var valueVector: Vector

    override fun getValue(time: Long, start: Vector, end: Vector, velocity: Vector): Vector {
        // The same vector object is returned on every call and overwritten by the next one, so
        // callers must copy it to keep a result.
        if (!this::valueVector.isInitialized) {
            valueVector = start.copy()
        }

        (0 until valueVector.size).forEach { dimensionIndex ->
            val interpolator = interpolators[dimensionIndex]
            valueVector[dimensionIndex] = interpolator.getValue(
                time, start[dimensionIndex], end[dimensionIndex], velocity[dimensionIndex]
            )
        }

        return valueVector
    }

    private lateinit var velocityVector: Vector

    override fun getVelocity(time: Long, start: Vector, end: Vector, velocity: Vector): Vector {
        if (!this::velocityVector.isInitialized) {
            // Seeded from velocity rather than start; the loop runs over this cached size, so
            // later inputs need at least that many dimensions.
            velocityVector = velocity.copy()
        }

        (0 until velocityVector.size).forEach { dimensionIndex ->
            val interpolator = interpolators[dimensionIndex]
            velocityVector[dimensionIndex] =
                interpolator.getVelocity(time, start[dimensionIndex], end[dimensionIndex], velocity[dimensionIndex])
        }

        return velocityVector
    }

    private lateinit var endVelocityVector: Vector

    override fun getEndVelocity(start: Vector, end: Vector, velocity: Vector): Vector {
        if (!this::endVelocityVector.isInitialized) {
            endVelocityVector = velocity.copy()
        }

        (0 until endVelocityVector.size).forEach { dimensionIndex ->
            val interpolator = interpolators[dimensionIndex]
            endVelocityVector[dimensionIndex] =
                interpolator.getEndVelocity(start[dimensionIndex], end[dimensionIndex], velocity[dimensionIndex])
        }

        return endVelocityVector
    }

    // Uses the same interpolator for every dimension.
    constructor(interpolator: Interpolator) : this(object : InterpolatorProvider {
        override fun get(index: Int): Interpolator = interpolator
    })

}
