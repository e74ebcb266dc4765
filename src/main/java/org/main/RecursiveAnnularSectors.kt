/*
 * Draws a ring around the canvas centre as a mosaic of annular sectors and saves it. Each call
 * either draws its sector or splits it in two, by angle or by radius, and recurses on both halves.
 * A piece too thin to split, or small enough to pass the random base-case check, is drawn as a
 * filled polygon in a random palette colour. A thick stroke in the background colour leaves
 * visible gaps between neighbouring pieces.
 */
package org.main

import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import processing.core.PApplet
import processing.core.PConstants
import org.talnono.chance
import org.talnono.getRandFloatBetween

class RecursiveAnnularSectors(private val initWidth: Int, private val initHeight: Int, private val outputPath: String) :
    PApplet() {
    val MAX_AREA_FOR_BASE_CASE: Int = 100
    val MIN_THETA = 0.02
    val MIN_RADIUS = 15

    /**
     * Both probabilities are drawn once per instance, so one image keeps a steady balance of
     * stopping against splitting, and of splitting by angle against by radius.
     */
    val CHANCE_TO_BASE_CASE: Float = getRandFloatBetween(0.2f, 0.65f)
    val CHANCE_FOR_VERT_SPLIT: Float = getRandFloatBetween(0.3f, 0.7f)
    // Color palette
    val colorsR = listOf(114f, 16f, 43f, 99f)
    val colorsG = listOf(115f, 79f, 45f, 0f)
    val colorsB = listOf(116f, 116f, 66f, 0f)

    override fun settings() {
        size(initWidth, initHeight)
    }

    override fun setup() {
        background(13f, 27f, 30f)
        stroke(13f, 27f, 30f)
        strokeWeight(10f)

        val theta1 = Random.nextFloat() * PConstants.TWO_PI
        val theta2 = Random.nextFloat() * PConstants.TWO_PI
        // The two calls cover the arc from theta1 to theta2 and the arc back from theta2 to
        // theta1, which together fill the whole ring.
        createAnnularSectorRecursive(width / 2, height / 2, 10, 2500, theta1, theta2)

        // start going in the opposite direction
        createAnnularSectorRecursive(width / 2, height / 2, 10, 2500, theta2, theta1)
        save(outputPath)
        exit()
    }

    fun createAnnularSectorRecursive(
        centerX: Int, centerY: Int, innerRadius: Int, outerRadius: Int,
        initTheta1: Float, initTheta2: Float
    ) {
        val theta1 = initTheta1
        // If the end angle is below the start, a full turn is added, so the sweep always runs
        // counter-clockwise and thetaDiff stays in [0, 2π).
        val theta2 =
            if (initTheta2 < theta1) initTheta2 + PConstants.TWO_PI
            else initTheta2

        val thetaDiff = theta2 - theta1
        val radiusDiff = (outerRadius - innerRadius)
        // This angle-times-thickness product is only a size measure, not the true area. The top
        // sector has a thickness of 2490, so any sweep wider than about 0.04 rad splits it.
        val area = thetaDiff * radiusDiff

        if (area < MAX_AREA_FOR_BASE_CASE && chance(CHANCE_TO_BASE_CASE)) {
            drawAnnularSector(centerX, centerY, innerRadius, outerRadius, theta1, theta2)
        } else {
            if (chance(CHANCE_FOR_VERT_SPLIT)) {
                // The cut falls between 25% and 75% of the sweep. If either half would be narrower
                // than MIN_THETA radians, the sector is drawn whole instead of split.
                val middleTheta = theta1 + (theta2 - theta1) * (Random.nextFloat() / 2 + .25f)
                if ((middleTheta - theta1) < MIN_THETA || (theta2 - middleTheta) < MIN_THETA) {
                    drawAnnularSector(centerX, centerY, innerRadius, outerRadius, theta1, theta2)
                } else {
                    createAnnularSectorRecursive(centerX, centerY, innerRadius, outerRadius, theta1, middleTheta)
                    createAnnularSectorRecursive(centerX, centerY, innerRadius, outerRadius, middleTheta, theta2)
                }
            } else {
                val middleRadius =
                    (innerRadius + (outerRadius - innerRadius) * (Random.nextFloat() / 2 + .25f)).toInt()
                // For example, with inner 10 and outer 2500 and a factor of 0.5, middle is 1255. A
                // cut leaving a band thinner than 15 px stops the recursion here.
                if (middleRadius - innerRadius < MIN_RADIUS || outerRadius - middleRadius < MIN_RADIUS) {
                    drawAnnularSector(centerX, centerY, innerRadius, outerRadius, theta1, theta2)
                } else {
                    createAnnularSectorRecursive(centerX, centerY, innerRadius, middleRadius, theta1, theta2)
                    createAnnularSectorRecursive(centerX, centerY, middleRadius, outerRadius, theta1, theta2)
                }
            }
        }
    }

    fun drawAnnularSector(
        centerX: Int, centerY: Int, innerRadius: Int, outerRadius: Int,
        initTheta1: Float, initTheta2: Float
    ) {
        // One index into the three lists picks a matching RGB triple, such as (16, 79, 116) for
        // index 1.
        val randIndex = colorsR.indices.random()
        fill(colorsR[randIndex], colorsG[randIndex], colorsB[randIndex])

        beginShape()
        val steps = 100
        val theta1 = initTheta1
        val theta2 = if (initTheta2 < theta1) initTheta2 + PConstants.TWO_PI else initTheta2

        val thetaStep = (theta2 - theta1) / steps
        println("in drawAnnularSector, thetaStep set to $thetaStep")

        // The outer arc is traced forward and the inner arc backward, 101 points each. This keeps
        // the outline from crossing itself, and CLOSE joins the last inner point to the first
        // outer one.
        for (i in (0..steps)) {
            val currentTheta = theta1 + (i * thetaStep)
            val x = centerX + outerRadius * cos(currentTheta)
            val y = centerY + outerRadius * sin(currentTheta)
            vertex(x, y)
            println("just plotted vertex: x = $x, y = $y")
        }

        for (i in (steps downTo 0)) {
            val currentTheta = theta1 + (i * thetaStep)
            val x = centerX + innerRadius * cos(currentTheta)
            val y = centerY + innerRadius * sin(currentTheta)
            vertex(x, y)
            println("just plotted vertex: x = $x, y = $y")
        }

        endShape(PConstants.CLOSE)
    }
}
