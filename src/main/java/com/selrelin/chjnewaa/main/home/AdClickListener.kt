/*
 * A single shared click listener that asks IronSource to show its loaded interstitial on any tap.
 */
package com.selrelin.chjnewaa.main.home

import android.view.View
import com.ironsource.mediationsdk.IronSource

class AdClickListener private constructor() : View.OnClickListener {
    override fun onClick(view: View?) {
        IronSource.showInterstitial()
    }

    companion object {
        val instance = AdClickListener()
    }
}
