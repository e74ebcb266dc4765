/*
 * Renders a single still image of a ring that is recursively cut into annular sectors, saves it to
 * the output path and exits. Setup seeds two sectors around the canvas center that together cover
 * the full circle. Each sector is drawn and then usually split, either by radius or by angle, into
 * two children that AnnuSect insets away from each other. Recursion continues while both children
 * pass isValid. Fill alternates between black and white by depth, so each child stands out against
 * its parent. The constants at the top drive the stopping odds, the validity limits and the inset
 * size.
 */
package org.main

import kotlin.random.Random
import org.talnono.Vector
import org.talnono.chance
import org.talnono.getRandFloatBetween
import processing.core.PApplet

/**
 * Only sectors whose area() is below this may stop by chance. Larger ones always try to split.
 * area() is thetaDiff times (R² − r²), which is twice the geometric area.
 */
val MAX_AREA_FOR_BASE_CASE = 100
val MIN_THETA = 0.02
val MIN_RADIUS = 15
val MIN_AREA = 5
/**
 * Both chances are computed once at top level, so every sector in a run uses the same pair of
 * odds.
 */
val CHANCE_TO_BASE_CASE = getRandFloatBetween(0.2f, 0.65f)
val CHANCE_FOR_VERT_SPLIT = getRandFloatBetween(0.3f, 0.7f)
val REDUCTION = 10

class RecursiveAnnularSectorsV2(private val initWidth: Int,
                                private val initHeight: Int,
                                private val outputPath: String
): PApplet(){
    override fun settings() {
        size(initWidth, initHeight)
    }

    override fun setup() {
        background(0)
        noStroke()
        val theta1 = Random.nextFloat() * TAU
        val theta2 = Random.nextFloat() * TAU
        createAnnularSectorRecursive(
            AnnuSect(width/2, height/2,
                10f, 2500f, theta1, theta2,
                sectType = SectType.RIGHT),
            0)
        // Swapping the angles gives the complementary arc, because AnnuSect wraps theta2 by TAU.
        // With angles 1 and 4, the sectors span 1..4 and 4..(1+TAU).
        createAnnularSectorRecursive(
            AnnuSect(width/2, height/2,
                10f, 2500f, theta2, theta1,
                sectType = SectType.LEFT),
            0)
        // The whole picture is built inside this one setup call, so it can be saved and the sketch
        // closed immediately.
        save(outputPath)
        exit()
    }

    /**
     * Both branches draw the sector. Only the else branch recurses, so a large sector stops only
     * when its split produces an invalid child.
     */
    fun createAnnularSectorRecursive(sect: AnnuSect, depth:Int) {
        if(sect.area() < MAX_AREA_FOR_BASE_CASE && chance(CHANCE_TO_BASE_CASE)) {
            drawAnnularSector(sect, depth)
        }
        else {
            drawAnnularSector(sect, depth)
            splitAnnularSector(sect, depth)
        }
    }

    fun splitAnnularSector(sect: AnnuSect, depth:Int) {
        var newSect1: AnnuSect
        var newSect2: AnnuSect
        if(chance(CHANCE_FOR_VERT_SPLIT)) {
            // The cut radius is uniform in [innerRadius, outerRadius). The children's own insets
            // then pull them apart.
            val middleRadius = sect.radiusDiff() * Random.nextFloat() + sect.innerRadius
            newSect1 = AnnuSect(
                sect.centerX, sect.centerY,
                sect.innerRadius, middleRadius,
                sect.theta1, sect.theta2, true, SectType.DOWN)
            newSect2 = AnnuSect(
                sect.centerX, sect.centerY,
                middleRadius, sect.outerRadius,
                sect.theta1, sect.theta2, true, SectType.UP)
            }
            else {
            val middleTheta = sect.thetaDiff() * Random.nextFloat() + sect.theta1
            newSect1 = AnnuSect(
                sect.centerX, sect.centerY,
                sect.innerRadius, sect.outerRadius,
                sect.theta1, middleTheta, true, SectType.RIGHT)
            newSect2 = AnnuSect(
                sect.centerX, sect.centerY,
                sect.innerRadius, sect.outerRadius,
                middleTheta, sect.theta2, true, SectType.LEFT)
            }
        // If either child fails, neither is drawn and this branch ends.
        if(newSect1.isValid() && newSect2.isValid()) {
            createAnnularSectorRecursive(newSect1, depth + 1)
            createAnnularSectorRecursive(newSect2, depth + 1)
        }
    }

    fun drawAnnularSector(sect: AnnuSect, depth:Int) {
        // The roots are at depth 0, so they are filled black and match the background.
        if(depth%2 == 0) {
            fill(0f)
        }
        else {
            fill(255f)
        }
        var wedge: Boolean = false
        val v1 = Vector(
            sect.centerX + (sect.innerRadius * cos(sect.theta1)),
            sect.centerY + (sect.innerRadius * sin(sect.theta1)),
            sect.theta1, (sect.outerRadius - sect.innerRadius)
        )
        val v2 = Vector(
            sect.centerX + (sect.innerRadius * cos(sect.theta2)),
            sect.centerY + (sect.innerRadius * sin(sect.theta2)),
            sect.theta2, (sect.outerRadius - sect.innerRadius)
        )
        // If the two straight edges cross within the ring, the sector is drawn as a wedge ending at that point
        val wedgePoint = Vector.intersect(v1, v2)
        // The wedge case applies only when the edges' crossing lies strictly between v1's start
        // point and its x2/y2 end on both axes.
        if((wedgePoint.first > v1.x && wedgePoint.first < v1.x2)||
            (wedgePoint.first < v1.x && wedgePoint.first > v1.x2)) {
            if ((wedgePoint.second > v1.y && wedgePoint.second < v1.y2)||
                (wedgePoint.second < v1.y && wedgePoint.second > v1.y2)) {
                wedge = true
            }
        }
        beginShape()
        val steps = 100
        // Stepping 0..steps inclusive places 101 outer vertices from theta1 to theta2.
        val thetaStep = sect.thetaDiff()/steps
        println("in drawAnnularSector, thetaStep set to $thetaStep")
        for (i in 0..steps) {
            val currentTheta  = sect.theta1 + (i * thetaStep)
            val x = sect.centerX + sect.outerRadius * (cos(currentTheta))
            val y = sect.centerY + sect.outerRadius * (sin(currentTheta))
            vertex(x, y)
        }
        // For a wedge, the outer arc closes at the crossing point instead of running back along
        // the inner arc.
        if(wedge) {
            vertex(wedgePoint.first, wedgePoint.second)
            endShape(CLOSE)
            return
        }
        // The inner arc runs in reverse so that the outline goes around the shape without crossing
        // itself.
        for (j in (steps downTo 0)) {
            val currentTheta  = sect.theta1 + (j * thetaStep)
            val x = sect.centerX + sect.innerRadius * (cos(currentTheta))
            val y = sect.centerY + sect.innerRadius * (sin(currentTheta))
            vertex(x, y)
        }
        endShape(CLOSE)
    }

    data class AnnuSect(var centerX: Int,
                        var centerY: Int,
                        var innerRadius: Float,
                        var outerRadius: Float,
                        var theta1: Float,
                        var theta2: Float,
                        val shrink: Boolean = false,
                        val sectType: SectType) {
        /**
         * These are lambdas rather than stored values, so they read the radii and angles after
         * init has changed them.
         */
        val thetaDiff: () -> Float = {theta2-theta1}
        val radiusDiff: () -> Float = {outerRadius - innerRadius}
        /**
         * With thetaDiff 0.5 and radii 10 and 20, this gives 0.5·(400−100)=150.
         */
        val area: () -> Float = {thetaDiff() * ((outerRadius * outerRadius) -
                (innerRadius * innerRadius))}
        init{
            // This keeps thetaDiff non-negative when the arc passes through angle zero.
            if(theta2 < theta1) theta2+= TAU
            // Inset the sector by moving its center and adjusting the radii so its edges pull away from the neighbours
            if(shrink) {
                val v1 = Vector(
                    centerX.toFloat(),
                    centerY.toFloat(),
                    theta1,
                    1f)
                val v2 = Vector(
                    centerX.toFloat(),
                    centerY.toFloat(),
                    theta2,
                    1f)
                // d1 offsets the theta1 edge and d2 offsets the theta2 edge. LEFT halves the
                // theta1 offset, RIGHT halves the theta2 offset, and UP and DOWN keep both full.
                var d1 = REDUCTION.toFloat()
                var d2 = REDUCTION.toFloat()
                if(sectType == SectType.LEFT) {
                    d1 = REDUCTION/2f
                }
                else if(sectType == SectType.RIGHT) {
                    d2 = REDUCTION/2f
                }
                val perpV1 = Vector(0f, 0f, theta1+(QUARTER_PI), d1)
                val transV1 = Vector.translate(v1, perpV1)
                val perpV2 = Vector(0f, 0f, theta2-(QUARTER_PI), d2)
                val transV2 = Vector.translate(v2, perpV2)
                // Both edge lines are shifted by their offsets, and the point where the shifted
                // lines cross becomes the new center.
                val newCenter = Vector.intersect(transV1, transV2)
                val dist = PApplet.dist(centerX.toFloat(), centerY.toFloat(), newCenter.first, newCenter.second)
                centerX = newCenter.first.toInt()
                centerY = newCenter.second.toInt()
                // The radii are adjusted by ±dist to offset the center shift. For any dist,
                // radiusDiff shrinks by 2·REDUCTION = 20. For example, dist 4 raises the inner
                // radius by 6 and lowers the outer radius by 14.
                innerRadius += (REDUCTION - dist)
                outerRadius -= (REDUCTION + dist)
            }
        }
        /**
         * The checks run after the init inset, so a split that the inset narrows too much is
         * rejected.
         */
        fun isValid(): Boolean {
            if(thetaDiff() < MIN_THETA) return false
            if(radiusDiff() < MIN_RADIUS) return false
            if(area() < MIN_AREA) return false
            return true
        }
    }
    /**
     * Only LEFT and RIGHT change the inset. UP and DOWN take the full offset on both edges.
     */
    enum class SectType {
        LEFT,
        RIGHT,
        UP,
        DOWN
    }
}
