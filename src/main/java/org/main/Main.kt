package org.main

import processing.core.PApplet

fun main(args: Array<String>) {
    if (args.size < 3) {
        println("Usage: java -jar wallpaper.jar <width> <height> <outputPath>")
        return
    }

    val width = args[0].toInt()
    val height = args[1].toInt()
    val outputPath = args[2]

    val app = RecursiveAnnularSectorsV2(width, height, outputPath)
    PApplet.runSketch(arrayOf("WallpaperGenerator"), app)
}
