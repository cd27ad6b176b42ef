/*
 * Dialog button handler that dismisses the dialog it was clicked in, reused through one shared
 * instance.
 */
package com.selrelin.chjnewaa.play

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

    companion object {
        val instance = DismissClickListener()
    }
}
