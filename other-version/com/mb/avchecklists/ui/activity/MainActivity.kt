/*
 * Entry screen on BaseMainActivity: openChecklists starts ChecklistActivity, and onCreate applies
 * the theme, runs the base onCreate, then calls setupDefaults.
 */
package com.mb.avchecklists.ui.activity

import android.content.Intent
import android.os.Bundle
import n1.ActivityTheme
import v1.BaseMainActivity

class MainActivity : BaseMainActivity() {

    override fun openChecklists() {
        startActivity(Intent(applicationContext, ChecklistActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTheme().applyTheme()
        super.onCreate(savedInstanceState)
        // Called only after super.onCreate, so the base setup is complete first.
        setupDefaults()
    }

    override fun onResume() {
        ActivityTheme().applyTheme()
        super.onResume()
    }
}
