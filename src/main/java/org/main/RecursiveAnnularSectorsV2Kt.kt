@file:JvmName("RecursiveAnnularSectorsV2Kt")

package org.main

import org.talnono.getRandFloatBetween

val MAX_AREA_FOR_BASE_CASE = 100
val MIN_THETA = 0.02
val MIN_RADIUS = 15
val MIN_AREA = 5
val CHANCE_TO_BASE_CASE = getRandFloatBetween(0.2f, 0.65f)
val CHANCE_FOR_VERT_SPLIT = getRandFloatBetween(0.3f, 0.7f)
val REDUCTION = 10
