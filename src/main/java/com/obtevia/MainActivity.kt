package com.obtevia

import com.facebook.react.ReactActivity

/** The app's launcher activity: React Native's host of the JS app "Obtevia"; hands activity results to React Native. */
class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "Obtevia"
}
