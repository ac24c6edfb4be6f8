// Stand-in for ChipNavigationBar (com.ismaeldivita:chip-navigation-bar), which the package
// registry does not serve: a plain row with one tab per item of the menu named by the layout
// attribute cnb_menuResource; a tap or setItemSelected marks the tab and reports it to the listener.
package com.ismaeldivita.chipnavigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import com.meldetix.timerwodapp.R

class ChipNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(id: Int)
    }

    private var listener: OnItemSelectedListener? = null
    private var selectedId = 0
    private var duration = 0L

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChipNavigationBar)
        val menuRes = a.getResourceId(R.styleable.ChipNavigationBar_cnb_menuResource, 0)
        a.recycle()
        if (menuRes != 0) {
            val menu = MenuBuilder(context)
            MenuInflater(context).inflate(menuRes, menu)
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                addView(TextView(context).apply {
                    id = item.itemId
                    text = item.title
                    gravity = Gravity.CENTER
                    setOnClickListener { setItemSelected(item.itemId) }
                }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }
        }
        showSelection()
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun getSelectedItemId(): Int = selectedId

    /** Selecting the item already selected changes nothing and reports nothing. */
    fun setItemSelected(id: Int, isSelected: Boolean = true, dispatchAction: Boolean = true) {
        if (!isSelected || id == selectedId) return
        selectedId = id
        showSelection()
        if (dispatchAction) listener?.onItemSelected(id)
    }

    private fun showSelection() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            val selected = tab.id == selectedId
            tab.setTextColor(if (selected) Color.BLACK else Color.WHITE)
            tab.setBackgroundColor(if (selected) Color.rgb(0x64, 0xCB, 0xFF) else Color.TRANSPARENT)
        }
    }
}
