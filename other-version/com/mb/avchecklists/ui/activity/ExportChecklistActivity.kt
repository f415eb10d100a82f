/*
 * Export screen that adds nothing to BaseExportActivity except applying ActivityTheme ahead of the
 * base onCreate and onResume.
 */
package com.mb.avchecklists.ui.activity

import android.os.Bundle
import n1.ActivityTheme
import v1.BaseExportActivity

class ExportChecklistActivity : BaseExportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTheme().applyTheme()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        ActivityTheme().applyTheme()
        super.onResume()
    }
}
