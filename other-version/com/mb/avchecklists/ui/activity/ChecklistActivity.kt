/*
 * Supplies the navigation hooks of BaseChecklistActivity. Each ...Intent method returns an
 * explicit Intent for the base class to use, while each open... method starts its target screen at
 * once. createProvider hands the base class a ChecklistProvider as its ListProvider. A fresh
 * ActivityTheme is applied before both super.onCreate and super.onResume.
 */
package com.mb.avchecklists.ui.activity

import android.content.Intent
import android.os.Bundle
import com.mb.avchecklists.ui.activity.popup.NoChecklistPopup
import com.mb.avchecklists.ui.activity.popup.WhatIsNewPopup
import n1.ActivityTheme
import o1.ChecklistProvider
import v1.BaseChecklistActivity
import y1.ListProvider

class ChecklistActivity : BaseChecklistActivity() {

    /**
     * Every Intent here is built from the application context and carries no extras.
     */
    override fun vaultIntent(): Intent {
        return Intent(applicationContext, ChecklistVaultActivity::class.java)
    }

    /**
     * Each call builds a new ChecklistProvider.
     */
    override fun createProvider(): ListProvider {
        return ChecklistProvider()
    }

    override fun helpIntent(): Intent {
        return Intent(applicationContext, HelpActivity::class.java)
    }

    override fun whatIsNewIntent(): Intent {
        return Intent(applicationContext, WhatIsNewPopup::class.java)
    }

    override fun openImport() {
        startActivity(Intent(applicationContext, ImportChecklistActivity::class.java))
    }

    override fun openItems() {
        startActivity(Intent(applicationContext, ItemActivity::class.java))
    }

    override fun openNoChecklist() {
        startActivity(Intent(applicationContext, NoChecklistPopup::class.java))
    }

    override fun settingsIntent(): Intent {
        return Intent(applicationContext, SettingsActivity::class.java)
    }

    override fun openSections() {
        startActivity(Intent(applicationContext, SectionActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme goes first so it is set before the base onCreate runs its own setup.
        ActivityTheme().applyTheme()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        ActivityTheme().applyTheme()
        super.onResume()
    }
}
