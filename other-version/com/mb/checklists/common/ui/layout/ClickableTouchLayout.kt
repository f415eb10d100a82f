package com.mb.checklists.common.ui.layout

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import q2.ViewSupport

// The context is checked before the parent constructor runs.
class ClickableTouchLayout(context: Context, attrs: AttributeSet) :
    CoordinatorLayout(context.also { ViewSupport.check(it) }, attrs) {

    override fun performClick(): Boolean {
        // Super still runs, so click listeners fire, but the result is always true.
        super.performClick()
        return true
    }
}
