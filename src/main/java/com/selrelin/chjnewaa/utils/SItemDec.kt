package com.selrelin.chjnewaa.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of space pixels between the cells of a grid with the given number of columns, and
 * above the first row.
 */
class SItemDec(private val space: Int, private val columns: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view being removed has no adapter position (-1) and gets no offsets.
        if (position < 0) return
        // columns must be at least 1, because both the modulo and the divisions below use it.
        val column = position % columns
        // The offsets are split so that every gap totals space. With space 30 and 3 columns:
        // column 0 gets 30|10, column 1 gets 20|20, column 2 gets 10|30. Neighbours add up to
        // 10+20 = 30.
        outRect.left = space - column * space / columns
        outRect.right = (column + 1) * space / columns
        if (position < columns) outRect.top = space
        outRect.bottom = space
    }
}
