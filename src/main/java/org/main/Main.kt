/*
 * Reads the size and output path from the command line, picks one of three sketches and runs it.
 */
package org.main

import processing.core.PApplet

fun main(args: Array<String>) {
    if (args.size < 3) {
        println("Usage: java -jar wallpaper.jar <width> <height> <outputPath> [CirclePacking|RecursiveAnnularSectors|RecursiveAnnularSectorsV2]")
        return
    }

    val width = args[0].toInt()
    val height = args[1].toInt()
    val outputPath = args[2]

    // A missing or unknown fourth argument selects RecursiveAnnularSectorsV2.
    val app = when (args.getOrNull(3)) {
        "CirclePacking" -> CirclePacking(width, height, outputPath)
        "RecursiveAnnularSectors" -> RecursiveAnnularSectors(width, height, outputPath)
        else -> RecursiveAnnularSectorsV2(width, height, outputPath)
    }
    PApplet.runSketch(arrayOf("WallpaperGenerator"), app)
}
