/*
 * Settings screen on BaseSettingsActivity whose settingsIntent targets this same class;
 * ActivityTheme is applied before each base onCreate and onResume.
 */
package com.mb.avchecklists.ui.activity

import android.content.Intent
import android.os.Bundle
import n1.ActivityTheme
import v1.BaseSettingsActivity

class SettingsActivity : BaseSettingsActivity() {

    override fun settingsIntent(): Intent {
        return Intent(applicationContext, SettingsActivity::class.java)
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
