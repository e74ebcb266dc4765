/*
 * Runs the wallpaper program end to end: each drawing test launches it in a child JVM with a 320
 * by 240 size and a temporary output path, then checks the colours in the saved PNG. The usage
 * test instead calls main in-process with too few arguments and captures standard output.
 */
package org.main

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class MainTest {
    @TempDir
    lateinit var dir: Path

    // Processing's exit() ends the JVM, so each sketch runs in a child JVM as `java org.main.MainKt ...`
    fun drawColours(vararg sketch: String): Set<Int> {
        val out = dir.resolve("out.png").toFile()
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Reusing this JVM's classpath lets the child find the compiled sketches and Processing;
        // its standard output is discarded, but errors show in the test log.
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "org.main.MainKt", "320", "240", out.path, *sketch)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start()
        // waitFor returns false on timeout, which fails the test rather than letting it hang.
        assertTrue(process.waitFor(3, TimeUnit.MINUTES))
        assertEquals(0, process.exitValue())
        val image: BufferedImage = ImageIO.read(out)
        assertEquals(320, image.width)
        assertEquals(240, image.height)
        // Alpha is masked off so colours compare as plain 0xRRGGBB values; the set keeps each
        // distinct colour once.
        return (0..<image.width).flatMap { x -> (0..<image.height).map { y -> image.getRGB(x, y) and 0xFFFFFF } }.toSet()
    }

    @Test
    fun drawsRecursiveAnnularSectorsV2ByDefault() {
        val colours = drawColours()
        assertTrue(0x000000 in colours)
        assertTrue(0xFFFFFF in colours)
    }

    @Test
    fun drawsCirclePacking() {
        val colours = drawColours("CirclePacking")
        assertTrue(0x000000 in colours)
        // a coloured pixel: its channels differ, which none of the default V2 sketch's black, white or grey pixels do
        assertTrue(colours.any { it shr 16 != it and 0xFF || it shr 8 and 0xFF != it and 0xFF })
    }

    @Test
    fun drawsRecursiveAnnularSectors() {
        val colours = drawColours("RecursiveAnnularSectors")
        // Requires this exact colour and at least one of the four listed, so the sketch's own
        // palette must appear.
        assertTrue(0x0D1B1E in colours)
        assertTrue(listOf(0x727374, 0x104F74, 0x2B2D42, 0x630000).any { it in colours })
    }

    @Test
    fun printsUsageWithFewerThanThreeArguments() {
        val out = dir.resolve("out.png").toFile()
        val printed = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(printed))
        try {
            main(arrayOf("320", out.path))
        } finally {
            // Restoring System.out in finally keeps later tests printing normally even if main
            // throws.
            System.setOut(stdout)
        }
        assertTrue(printed.toString().startsWith("Usage: java -jar wallpaper.jar <width> <height> <outputPath>"))
        assertFalse(out.exists())
    }
}
