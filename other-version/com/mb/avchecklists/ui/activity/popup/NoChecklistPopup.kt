/*
 * Popup on BaseNoChecklistPopup whose openVault starts ChecklistVaultActivity; ActivityTheme is
 * applied before each base onCreate and onResume so the popup shares the app theme.
 */
package com.mb.avchecklists.ui.activity.popup

import android.content.Intent
import android.os.Bundle
import c2.BaseNoChecklistPopup
import com.mb.avchecklists.ui.activity.ChecklistVaultActivity
import n1.ActivityTheme

class NoChecklistPopup : BaseNoChecklistPopup() {

    override fun openVault() {
        startActivity(Intent(applicationContext, ChecklistVaultActivity::class.java))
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
