/*
 * Checks MainActivity from launch. It must show four bottom tabs and a home list that includes a
 * known title. Switching tabs must hide and reuse the same fragment instances rather than make new
 * ones. Start-up must store a user code and offer a newer version, and the dialog's confirm button
 * must start a view intent.
 */
package com.selrelin.chjnewaa

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.Sputils
import com.flyco.tablayout.CommonTabLayout
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class StartTest : AppTest() {

    @Test
    fun mainShowsFourTabsAndTheHomeVideos() {
        val main = launch(MainActivity::class.java)
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_main)
        assertEquals(listOf("首页", "片库", "资讯", "我的"), texts(tabs))
        val list = main.findViewById<RecyclerView>(R.id.rlist)
        idleUntil { list.adapter != null && list.childCount > 0 }
        assertTrue(texts(list).contains("山海长风"))
    }

    @Test
    fun switchingTabsKeepsEachFragment() {
        val main = launch(MainActivity::class.java)
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_main)
        tabs.getChildAt(1).performClick()
        // Fragments are found by their tags tab1 and tab2, and the tests wait for each to be
        // resumed so the switch has finished before it is checked.
        idleUntil { main.supportFragmentManager.findFragmentByTag("tab1")?.isResumed == true }
        val library = main.supportFragmentManager.findFragmentByTag("tab1")
        tabs.getChildAt(2).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("tab2")?.isResumed == true }
        assertTrue(library!!.isHidden)
        tabs.getChildAt(1).performClick()
        idleUntil { !library.isHidden }
        // Going back must show the same tab1 instance, and tab2's view must be GONE, as
        // FragmentManager sets for hidden fragments.
        assertSame(library, main.supportFragmentManager.findFragmentByTag("tab1"))
        assertEquals(View.GONE, main.supportFragmentManager.findFragmentByTag("tab2")!!.requireView().visibility)
    }

    @Test
    fun startGetsAUserCodeAndOffersTheNewerVersion() {
        val main = launch(MainActivity::class.java)
        // The saved user code and the update dialog both come from start-up, so the wait needs
        // both before it reads the dialog.
        idleUntil { Sputils.getString(Constant.ucodesp, "", main).isNotEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("发现新版本", org.robolectric.Shadows.shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
        val opened = nextStarted()
        assertNotNull(opened)
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
    }
}
