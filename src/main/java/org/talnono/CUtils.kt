/*
 * Random helpers shared by the sketches.
 */
package org.talnono

import kotlin.random.Random

fun <T> randChoice(obj1: T, obj2: T): T {
    return when (Random.nextBoolean()) {
        true -> obj1
        else -> obj2
    }
}

/**
 * Returns true with probability success for values in 0..1.
 */
fun chance(success: Float): Boolean {
    return Math.random() < success
}

fun getRandFloatBetween(min: Float, max: Float): Float {
    return Random.nextFloat() * (max - min) + min;
}

fun <T> getRandElement(list: List<T>): T {
    return list[(list.indices).random()]
}
