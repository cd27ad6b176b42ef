/*
 * Sets up the tab bar and swaps one fragment per tab in a single container, then makes two
 * background requests whose results are handled on the main thread and whose errors are ignored:
 * one stores a user code through Sputils, the other offers an update.
 */
package com.selrelin.chjnewaa.main

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.network.RetrofitClient
import app.service.HomeApi
import app.service.VideoApi
import app.util.AppUtils
import app.util.PermissionUtils
import app.util.Sputils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ironsource.mediationsdk.IronSource
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.BanbenBean
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.YearModel
import com.selrelin.chjnewaa.main.home.HomeFragment
import com.selrelin.chjnewaa.main.news.NewsFragment
import com.selrelin.chjnewaa.main.user.UserFragment
import com.selrelin.chjnewaa.main.warehouse.WareHouseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The launcher: four tabs (home, library, news, me) whose fragments are kept while another tab
 * shows. On start it sets up the ads, gets a user code when none is stored, and offers a newer
 * version when the server has one.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        IronSource.init(this, Constant.ir_appkey)
        val tabs = findViewById<CommonTabLayout>(R.id.tab_main)
        // Tab order here must match newTab: 0 home, 1 library, 2 news, 3 me.
        tabs.setTabData(arrayListOf<CustomTabEntity>(
            YearModel(getString(R.string.tab_home)), YearModel(getString(R.string.tab_library)),
            YearModel(getString(R.string.tab_news)), YearModel(getString(R.string.tab_me))
        ))
        tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                showTab(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // On a fresh start tab 0 is shown; after a recreation the fragment manager restores the
        // tab fragments with their shown or hidden state, so nothing is added twice.
        if (savedInstanceState == null) showTab(0)
        checkUser()
        checkVersion()
    }

    /** Shows the tab's fragment, made the first time it is chosen, and hides the others. */
    private fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Tags tab0 to tab3 find the existing fragments, so each is made once and later only shown
        // or hidden, keeping its state. For example, choosing tab 2 the first time adds a
        // NewsFragment as tab2 and hides tab0 and any other that exists.
        for (i in 0 until 4) {
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == position) {
                if (fragment == null) transaction.add(R.id.fl_content, newTab(i), "tab$i") else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // All adds, shows and hides go in one transaction, so the switch appears as a single
        // change.
        transaction.commit()
    }

    private fun newTab(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        1 -> WareHouseFragment.newInstance("", "")
        2 -> NewsFragment.newInstance("", "")
        else -> UserFragment.newInstance("", "")
    }

    /** A user without a code gets one from the server under a random name. */
    private fun checkUser() {
        if (Sputils.getString(Constant.ucodesp, "", this).isNotEmpty()) return
        RetrofitClient.getRetrofit().create(VideoApi::class.java)
            .updateTempUser(Constant.version_url, "1", AppUtils.randomString(8))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t -> if (t.code == 200) Sputils.setString(Constant.ucodesp, t.ucode, this) }, { })
    }

    private fun checkVersion() {
        RetrofitClient.getRetrofit().create(HomeApi::class.java)
            .getDialog(Constant.version_url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t -> if (t.v != null && t.v > PermissionUtils.getVersionCode(this)) showVersion(t) }, { })
    }

    private fun showVersion(version: BanbenBean) {
        AlertDialog.Builder(this)
            .setTitle(version.title)
            .setMessage(version.des)
            .setPositiveButton(R.string.update_now) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.links)))
            }
            .setNegativeButton(R.string.update_later, null)
            .show()
    }
}
