/*
 * A shared click listener that closes whichever dialog its button belongs to, whatever the button.
 */
package com.selrelin.chjnewaa.main.user

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
