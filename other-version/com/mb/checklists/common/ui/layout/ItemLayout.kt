/*
 * Mirrors selection onto the checked state of CheckableLayout: setChecked routes through
 * setSelected, which calls the base setChecked only when the view with id IconIds.hiddenViewId()
 * is missing or not GONE.
 */
package com.mb.checklists.common.ui.layout

import a2.CheckableLayout
import android.content.Context
import android.util.AttributeSet
import android.view.View
import q1.IconIds

class ItemLayout(context: Context, attrs: AttributeSet) : CheckableLayout(context, attrs) {

    override fun setChecked(checked: Boolean) {
        if (isSelected != checked) {
            isSelected = checked
        }
    }

    override fun setSelected(selected: Boolean) {
        val hiddenView = findViewById<View>(IconIds.hiddenViewId())
        // If that view is GONE, the request is ignored.
        if (hiddenView == null || hiddenView.visibility != View.GONE) {
            if (super.isChecked() != selected) {
                super.setChecked(selected)
            }
        }
    }

    override fun isSelected(): Boolean {
        return isChecked
    }
}
