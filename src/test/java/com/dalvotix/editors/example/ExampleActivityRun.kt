/*
 * Runs the example activity on a 1280×1340 dp hdpi screen and draws its decor view into a bitmap,
 * which is saved as PNG.
 */
package com.dalvotix.editors.example

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream

/**
 * Starts the example and writes its screen to target/example.png; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h1340dp-hdpi")
class ExampleActivityRun {
    @Test
    fun writeScreen() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Layout must finish first: with a width or height of 0, createBitmap would throw.
        ShadowLooper.idleMainLooper()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        // For PNG, the quality argument is ignored.
        FileOutputStream("target/example.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
