package com.selrelin.chjnewaa

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.selrelin.chjnewaa.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: starts the media server stand-in, launches the app through its launcher
 * intent, waits for the home list, prints the texts on screen and saves target/launcher.png.
 * Run with `mvn -q test -Dtest=Launcher`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {
    @Test
    fun launch() {
        // Touching server starts it before the app makes its first request.
        println("media server stand-in at ${AppTest.server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        // This fails when the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent.addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rlist)
        AppTest.idleUntil { list.childCount > 0 }
        val root = activity.window.decorView
        AppTest.texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        // createBitmap rejects a zero width or height, so both are held at 1 or more.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory, so target/ must exist there.
        File("target/launcher.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.name} ${root.width}x${root.height} -> target/launcher.png")
    }
}
