/*
 * Popup on BaseWhatIsNewPopup whose openNoChecklist starts NoChecklistPopup; ActivityTheme is
 * applied before each base onCreate and onResume.
 */
package com.mb.avchecklists.ui.activity.popup

import android.content.Intent
import android.os.Bundle
import c2.BaseWhatIsNewPopup
import n1.ActivityTheme

class WhatIsNewPopup : BaseWhatIsNewPopup() {

    override fun openNoChecklist() {
        startActivity(Intent(applicationContext, NoChecklistPopup::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTheme().applyTheme()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        ActivityTheme().applyTheme()
        super.onResume()
    }
}
