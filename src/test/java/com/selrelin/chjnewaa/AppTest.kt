package com.selrelin.chjnewaa

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.plugins.RxJavaPlugins
import mediaserver.MediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Runs the app under Robolectric against the media server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /** One server for the whole sandbox; RetrofitClient reads its address when first used. */
        val server: MediaServer by lazy {
            // lazy starts the server once per sandbox, so every test class shares it and its port.
            MediaServer().start().also { System.setProperty("media.base.url", it.baseUrl) }
        }

        /** Idles the main looper until cond holds, or fails after timeoutMs. */
        fun idleUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                // Each pass runs the work queued on the main thread, so results posted from
                // background threads arrive before cond is checked.
                shadowOf(Looper.getMainLooper()).idle()
                if (cond()) return
                if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
                // This real sleep lets the network and Rx threads move on between passes.
                Thread.sleep(10)
            }
        }

        /** The texts of the shown part of the view tree, in order. */
        fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
    }

    /** Errors thrown in Rx callbacks; on a device each one ends the app. */
    private val rxErrors = ArrayList<Throwable>()
    /** The last launched activity's controller. */
    var controller: ActivityController<*>? = null

    @Before
    fun startServer() {
        // The server's injected failures, blocks and delay are reset so that one test's faults do
        // not leak into the next.
        server.failPaths.clear()
        server.blockedHosts.clear()
        server.delayMs = 0
        // Errors are collected instead of crashing the run; nothingCrashed fails the test if any
        // arrived.
        RxJavaPlugins.setErrorHandler { rxErrors.add(it) }
    }

    @After
    fun nothingCrashed() = assertEquals(emptyList<Throwable>(), rxErrors)

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).also { controller = it }.setup().get()

    /** Destroys the last launched activity, then lets answers still on their way arrive. */
    fun leave() {
        // This requires launch to have been called first.
        controller!!.pause().stop().destroy()
        // Real time passes so that answers delayed by delayMs still arrive, with a 300 ms margin,
        // before the looper is idled.
        Thread.sleep(server.delayMs + 300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun count(list: RecyclerView): Int = list.adapter?.itemCount ?: 0

    fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)
}
