/*
 * Text popup that adds nothing to BaseTextPopup except applying ActivityTheme ahead of the base
 * onCreate and onResume.
 */
package com.mb.avchecklists.ui.activity.popup

import android.os.Bundle
import c2.BaseTextPopup
import n1.ActivityTheme

class TextPopup : BaseTextPopup() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTheme().applyTheme()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        ActivityTheme().applyTheme()
        super.onResume()
    }
}
