/*
 * Draws one circle-packing image and saves it. A first circle and a random number of seed circles
 * go at random spots. Then every pixel, in shuffled order, gets the largest circle that avoids all
 * stored circles. Each placement measures against the shared circles list and then appends to it,
 * so the order of placement shapes the result.
 */
package org.main

import org.talnono.chance
import org.talnono.randChoice
import processing.core.PApplet

class CirclePacking(private val initWidth: Int, private val initHeight: Int, private val outputPath: String) :
    PApplet() {
    val circles = mutableListOf<Circle>()

    val MIN_RADIUS = 1
    val NUM_OF_SEED_CIRCLES = (10..75).random()
    val SEED_CIRCLE_RADIUS = 20

    /**
     * Each channel value is picked once per instance as either dark (0..75) or bright (180..255),
     * so every circle in one image shares these two channels.
     */
    val rgbVal1 = randChoice((0..75).random(), (180..255).random())
    val rgbVal2 = randChoice((0..75).random(), (180..255).random())
    val rgbSwitch = (0..2).random()

    override fun settings() {
        size(initWidth, initHeight)
    }

    override fun setup() {
        background(0)
        addFirstCircle()
        repeat(NUM_OF_SEED_CIRCLES) {
            addSeedCircle()
        }

        // Shuffling every pixel index spreads new circles evenly; a row-by-row scan would pack
        // circles from the top.
        val randPixels =
            (0..<(width * height))
                .shuffled()
        for (pixel in randPixels) {
            // The flat index splits into row and column: with width 1920, pixel 3845 gives y = 2
            // and x = 5.
            val y = floor((pixel.toFloat() / width)).toInt()
            val x = pixel % width

            // With success 1 this passes for every pixel, because Math.random() returns values
            // below 1.
            if (chance(1f)) {
                addNewCircle(x, y)
            }
        }
        save(outputPath)
        exit()
    }

    fun addFirstCircle() {
        val newCircle = Circle((0..<width).random(), (0..<height).random(), SEED_CIRCLE_RADIUS)
        drawCircle(newCircle)
        circles.add(newCircle)
    }

    fun addSeedCircle() {
        var currentRadius = SEED_CIRCLE_RADIUS
        val centerpointX = (0..<width).random()
        val centerpointY = (0..<height).random()

        // The seed radius starts at SEED_CIRCLE_RADIUS and shrinks to the smallest gap to any
        // existing edge.
        for (circle in circles) {
            val distance = dist(centerpointX.toFloat(), centerpointY.toFloat(), circle.x.toFloat(), circle.y.toFloat()).toInt()
            val newRadius = distance - circle.r

            if (newRadius < currentRadius) {
                currentRadius = newRadius
            }
        }

        if (currentRadius > MIN_RADIUS) {
            val newCircle = Circle(centerpointX, centerpointY, currentRadius)
            drawCircle(newCircle)
            circles.add(newCircle)
        }
    }

    fun addNewCircle(centerpointX: Int, centerpointY: Int) {
        var currentRadius = Int.MAX_VALUE

        // The radius is the smallest distance-minus-radius over all circles. A point 50 px from a
        // circle of radius 20 allows 30. A point inside a circle gives a negative value, which
        // ends the loop early.
        for (circle in circles) {
            if (currentRadius < MIN_RADIUS) {
                break
            }

            val distance = dist(centerpointX.toFloat(), centerpointY.toFloat(), circle.x.toFloat(), circle.y.toFloat()).toInt()
            val newRadius = distance - circle.r

            if (newRadius < currentRadius) {
                currentRadius = newRadius
            }
        }

        if (currentRadius > MIN_RADIUS) {
            val newCircle = Circle(centerpointX, centerpointY, currentRadius)
            drawCircle(newCircle)
            circles.add(newCircle)
        }
    }

    fun drawCircle(myCircle: Circle) {
        // The third channel brightens as circles shrink: r = 1 gives 243, r = 20 gives 175, r =
        // 135 gives 40, and about r = 269 or more clamps to 0.
        val rgbVal3 = max((1.0 / (0.00005 * (myCircle.r + 65)) - 60).toInt(), 0)
        when (rgbSwitch) {
            0 ->
                fill(
                    color(
                        rgbVal1,
                        rgbVal2,
                        rgbVal3
                    )
                )

            1 ->
                fill(
                    color(
                        rgbVal1,
                        rgbVal3,
                        rgbVal2
                    )
                )

            2 ->
                fill(
                    color(
                        rgbVal3,
                        rgbVal1,
                        rgbVal2
                    )
                )
        }
        circle(myCircle.x.toFloat(), myCircle.y.toFloat(), (myCircle.r * 2).toFloat())
    }

    data class Circle(val x: Int, val y: Int, val r: Int)
}
