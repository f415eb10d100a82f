/*
 * ListView whose performClick runs the base handling yet always returns true, reporting the click
 * as handled.
 */
package com.mb.checklists.common.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class ClickableListView(context: Context, attrs: AttributeSet) : ListView(context, attrs) {

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
