package com.hs.steps

import android.app.Activity
import android.app.Application
import android.content.Context

/** The application: starts every subsystem once, before any screen or service runs. */
class MyApplication : Application() {

    companion object {
        lateinit var instance: MyApplication
        /** Set first in onCreate: several classes read it while they initialise. */
        lateinit var appContext: Context
        var currentActivity: Activity? = null
    }

    override fun onCreate() {
        appContext = applicationContext
        instance = this
        super.onCreate()
    }
}
