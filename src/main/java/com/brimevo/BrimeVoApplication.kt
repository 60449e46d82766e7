/*
 * The shell's Application. Its companion gives the rest of the app the packaged config through
 * shellManager() and the encryption setting through encryptionConfig(); onCreate starts the
 * WebView provider in the background, and memory trims reach MemoryTrimmer.
 */
package com.brimevo

import android.app.Application
import unnamed.EncryptionConfig
import unnamed.ImageLoader
import unnamed.MemoryTrimmer
import unnamed.ShellManager
import unnamed.WebViewStartup

class BrimeVoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        WebViewStartup.scheduleWebViewInit(this)
        MemoryTrimmer.setImageLoader(ImageLoader(this))
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MemoryTrimmer.trim(level)
    }

    companion object {
        private lateinit var instance: BrimeVoApplication
        private val manager by lazy { ShellManager(instance) }

        fun shellManager(): ShellManager = manager

        fun encryptionConfig(): EncryptionConfig = EncryptionConfig(manager.loadConfig()?.encryptionEnabled == true)
    }
}
