package com.fentavio.storyly.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Runs the example under Robolectric (the host here): starts the Activity against the local server
 * (-Dexample.token, -Dexample.port, -Dexample.compose), lets the main looper run and draws each frame, then prints the
 * callbacks, the view tree, and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunExample {

    @Test
    fun run() {
        ShadowLog.stream = System.out
        val token = System.getProperty("example.token") ?: "multi"
        val compose = System.getProperty("example.compose").toBoolean()
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra("token", token)
            .putExtra("server", "http://127.0.0.1:${System.getProperty("example.port") ?: "8787"}")
            .putExtra("compose", compose)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().visible().get()
        val seconds = (System.getProperty("example.seconds") ?: "8").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        val root = activity.window.decorView
        // Robolectric lays views out but draws no frames; a display draws one each tick, and Compose
        // measures an AndroidView's late children while drawing.
        val frame = Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            root.draw(frame)
            Thread.sleep(20)
        }
        println("View tree:")
        printTree(root.findViewById(android.R.id.content), "  ")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/example-$token${if (compose) "-compose" else ""}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTree(view: View, indent: String) {
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} ${view.width}x${view.height}${if (view.visibility == View.VISIBLE) "" else " (hidden)"}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
