/*
 * Section screen on BaseSectionActivity that starts ItemActivity or SubsectionActivity on request,
 * supplies the settings Intent, and applies ActivityTheme before each base onCreate and onResume.
 */
package com.mb.avchecklists.ui.activity

import android.content.Intent
import android.os.Bundle
import n1.ActivityTheme
import v1.BaseSectionActivity

class SectionActivity : BaseSectionActivity() {

    override fun openItems() {
        startActivity(Intent(applicationContext, ItemActivity::class.java))
    }

    override fun openSubsection(expanded: Boolean) {
        val intent = Intent(applicationContext, SubsectionActivity::class.java)
        // The expanded flag travels as a Boolean extra, and any reader of this extra must use the
        // same key string.
        intent.putExtra("DATA_KEY", expanded)
        startActivity(intent)
    }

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
