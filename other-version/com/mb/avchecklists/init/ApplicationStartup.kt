/*
 * Runs AppLibs.init before the base onCreate, then applies the theme and hands this application to
 * Ads and Crashes.
 */
package com.mb.avchecklists.init

import android.app.Application
import d2.AppLibs
import n1.ActivityTheme
import q1.Ads
import q1.Crashes

class ApplicationStartup : Application() {

    override fun onCreate() {
        AppLibs.init()
        super.onCreate()

        ActivityTheme().applyTheme()
        Ads.attach(this)
        Crashes.register(this)
    }
}
