package org.talnono

import kotlin.math.cos
import kotlin.math.sin

/**
 * Segment from (x, y) at angle dir in radians with length magnitude; (x2, y2) is its end.
 */
data class Vector(
    val x: Float = 0f,
    val y: Float = 0f,
    val dir: Float,
    val magnitude: Float,
) {
    val x2: Float = x + magnitude * cos(dir)
    val y2: Float = y + magnitude * sin(dir)

    companion object {
        // Shifts v1 by v2's displacement, e.g. v2 with dir 0 and magnitude 3 moves v1 by (3, 0).
        fun translate(v1: Vector, v2: Vector): Vector {
            val newV1X = v1.x + v2.x2 - v2.x
            val newV1Y = v1.y + v2.y2 - v2.y
            return Vector(newV1X, newV1Y, v1.dir, v1.magnitude)
        }

        // Both vectors are treated as infinite lines, so the crossing may lie beyond either
        // segment.
        fun intersect(v1: Vector, v2: Vector): Pair<Float, Float> {
            // y = mx + b
            val m1 = (v1.y2 - v1.y) / (v1.x2 - v1.x)
            val b1 = v1.y - m1 * v1.x
            val m2 = (v2.y2 - v2.y) / (v2.x2 - v2.x)
            val b2 = v2.y - m2 * v2.x

            // mx + b1 = m2x + b2
            // b2 - b1 = mx - m2x
            // b2 - b1 = x(m - m2)
            // (b2 - b1)/(m - m2) = x

            // if m == m2, we'll have a problem
            // a vertical vector has no slope: the crossing takes its x, and y from the other line
            val x = if (v1.x2 == v1.x) v1.x else if (v2.x2 == v2.x) v2.x else (b2 - b1) / (m1 - m2)
            // When v1 is vertical its slope is unusable, so y comes from v2's line.
            val y = if (v1.x2 == v1.x) m2 * x + b2 else m1 * x + b1
            return Pair(x, y)
        }
    }
}
