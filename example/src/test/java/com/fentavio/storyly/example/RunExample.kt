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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Runs the example under Robolectric (the host here): starts the Activity against the local server
 * (-Dexample.token, -Dexample.port, -Dexample.compose, -Dexample.open=<group id>), lets the main looper run and draws
 * each frame, then prints the callbacks, the view tree, and saves a screenshot under target/. With -Dexample.click=<text>
 * (several: text;text) it then clicks the first view on screen whose text or content description is that text (or its
 * nearest clickable parent), lets the looper run on after each, and prints and saves every window on screen (dialogs
 * included: target/example-<token>-1.png, -2.png ... after the first).
 * With -Dexample.accessibility=true a screen reader runs (controls shown only then, such as the story
 * header's play toggle).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunExample {

    @Test
    fun run() {
        ShadowLog.stream = System.out
        if (System.getProperty("example.accessibility").toBoolean()) {
            val manager = RuntimeEnvironment.getApplication().getSystemService(android.view.accessibility.AccessibilityManager::class.java)
            shadowOf(manager).setEnabled(true)
            shadowOf(manager).setTouchExplorationEnabled(true)
        }
        val token = System.getProperty("example.token") ?: "multi"
        val compose = System.getProperty("example.compose").toBoolean()
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
            .putExtra("token", token)
            .putExtra("server", "http://127.0.0.1:${System.getProperty("example.port") ?: "8787"}")
            .putExtra("compose", compose)
            .putExtra("open", System.getProperty("example.open")?.takeIf { it.isNotEmpty() })
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().visible().get()
        val seconds = (System.getProperty("example.seconds") ?: "8").toLong()
        val root = activity.window.decorView
        // A display's frames come on its clock; Robolectric's default moves the clock at each frame asked for, so an
        // endless animation (a pulsing story bar cell) keeps the looper busy and idleFor never returns.
        ShadowChoreographer.setPaused(true)
        // Robolectric lays views out but draws no frames; a display draws one each tick, and Compose
        // measures an AndroidView's late children while drawing.
        val frame = Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        runLooper(seconds) { root.draw(frame) }
        for (click in System.getProperty("example.click").orEmpty().split(';').filter { it.isNotEmpty() }) {
            val target = windowRoots(activity).firstNotNullOfOrNull { findByText(it, click) }
            var clickable = target
            while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
            println("Click \"$click\": ${clickable?.javaClass?.simpleName ?: "no view on screen has this text"}")
            clickable?.performClick()
            runLooper(seconds) { root.draw(frame) }
        }
        val name = "target/example-$token${if (compose) "-compose" else ""}"
        windowRoots(activity).forEachIndexed { index, root ->
            println(if (index == 0) "View tree:" else "View tree of window $index:")
            printTree(if (index == 0) root.findViewById(android.R.id.content) else root, "  ")
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(if (index == 0) "$name.png" else "$name-$index.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    private fun runLooper(seconds: Long, drawFrame: () -> Unit) {
        val end = System.currentTimeMillis() + seconds * 1000
        var last = System.currentTimeMillis()
        while (last < end) {
            Thread.sleep(20)
            // the looper's clock keeps the wall clock's pace, so the run's seconds are the content's seconds
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last))
            last = now
            drawFrame()
        }
    }

    /** Root views of the windows on screen, the Activity's first, from the platform's window list. */
    private fun windowRoots(activity: android.app.Activity): List<View> {
        val roots = try {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }
                .get(global.getMethod("getInstance").invoke(null)) as List<*>
            views.filterIsInstance<View>().filter { it.isShown }
        } catch (e: ReflectiveOperationException) {
            emptyList()
        }
        val decor = activity.window.decorView
        return listOf(decor) + roots.filter { it !== decor }
    }

    private fun findByText(view: View, text: String): View? {
        if (!view.isShown) return null
        if ((view as? android.widget.TextView)?.text?.toString() == text || view.contentDescription?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findByText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun printTree(view: View, indent: String) {
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} ${view.width}x${view.height}${if (view.visibility == View.VISIBLE) "" else " (hidden)"}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
