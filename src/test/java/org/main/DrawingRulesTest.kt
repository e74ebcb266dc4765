/*
 * Checks Vector intersection and translation, and AnnuSect angle wrapping, validity and shrinking,
 * against hand-worked values.
 */
package org.main

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.main.RecursiveAnnularSectorsV2.AnnuSect
import org.main.RecursiveAnnularSectorsV2.SectType
import org.talnono.Vector
import processing.core.PConstants

class DrawingRulesTest {
    @Test
    fun vectorIntersectsAndTranslates() {
        // Lines from the origin at 45 degrees and from (2, 0) at 135 degrees meet at (1, 1),
        // within float tolerance.
        val crossing = Vector.intersect(Vector(0f, 0f, PConstants.QUARTER_PI, 1f), Vector(2f, 0f, 3 * PConstants.QUARTER_PI, 1f))
        assertEquals(1f, crossing.first, 1e-4f)
        assertEquals(1f, crossing.second, 1e-4f)
        val vertical = Vector(200f, 0f, PConstants.HALF_PI, 1f)
        val diagonal = Vector(0f, 0f, PConstants.QUARTER_PI, 1f)
        // Vertical x = 200 meets y = x exactly at (200, 200), in either argument order.
        assertEquals(Pair(200f, 200f), Vector.intersect(vertical, diagonal))
        assertEquals(Pair(200f, 200f), Vector.intersect(diagonal, vertical))

        // Moving (1, 2) by length 2 at HALF_PI gives (1, 4) and keeps magnitude 5.
        val moved = Vector.translate(Vector(1f, 2f, 0f, 5f), Vector(3f, 3f, PConstants.HALF_PI, 2f))
        assertEquals(1f, moved.x, 1e-4f)
        assertEquals(4f, moved.y, 1e-4f)
        assertEquals(5f, moved.magnitude)
    }

    @Test
    fun annularSectorWrapsAndValidates() {
        // End angle 1 below start angle 5 is lifted by a full turn.
        assertEquals(1f + PConstants.TAU, AnnuSect(0, 0, 10f, 100f, 5f, 1f, sectType = SectType.RIGHT).theta2)
        assertTrue(AnnuSect(0, 0, 10f, 100f, 0f, 1f, sectType = SectType.UP).isValid())
        // A ring only 10 wide, or a sweep of 0.01 radians, is rejected.
        assertFalse(AnnuSect(0, 0, 10f, 20f, 0f, 1f, sectType = SectType.UP).isValid())
        assertFalse(AnnuSect(0, 0, 10f, 100f, 0f, 0.01f, sectType = SectType.UP).isValid())
    }

    @Test
    fun shrunkSectorPullsInItsRadii() {
        val sect = AnnuSect(200, 200, 50f, 500f, 0f, 2.5f, true, SectType.UP)
        assertTrue(sect.innerRadius > 50f)
        assertTrue(sect.outerRadius < 500f)
    }
}
