/*
 * Initializes app-wide services once per process when the Application is created: multidex,
 * Firebase, Crashlytics through Fabric, and the Universal Image Loader singleton used for image
 * display. It also stores itself in a companion field so code without a Context can reach the
 * application.
 */
package com.welvano.hbctender.activities

import android.graphics.Bitmap
import android.os.Build
import android.os.StrictMode
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics
import com.google.firebase.FirebaseApp
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer
import com.nostra13.universalimageloader.core.download.BaseImageDownloader

import io.fabric.sdk.android.Fabric

import kotlin.jvm.JvmStatic

class ShapeeApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        FirebaseApp.initializeApp(this)
        Fabric.with(this, Crashlytics())
        // Set in onCreate, so instance returns null before the application has been created.
        INSTANCE = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                m.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // init Image Loader
        val defaultOptions = DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(SimpleBitmapDisplayer())
            .build()
        // Images decode with power-of-two downsampling in ARGB_8888 (four bytes per pixel), load
        // on three threads at one below normal priority, and are queued first in, first out.
        val config = ImageLoaderConfiguration.Builder(applicationContext)
            .memoryCache(UsingFreqLimitedMemoryCache(3932160))
            .memoryCacheSize(5242880)
            .threadPoolSize(3)
            .threadPriority(Thread.NORM_PRIORITY - 1)
            .imageDownloader(BaseImageDownloader(applicationContext))
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            .defaultDisplayImageOptions(defaultOptions)
            .build()
        // Must run before any ImageLoader display call, which is why it sits in
        // Application.onCreate.
        ImageLoader.getInstance().init(config)
    }

    companion object {

        var INSTANCE: ShapeeApplication? = null

        /**
         * JvmStatic exposes getInstance() as a static method to Java callers.
         */
        @JvmStatic
        val instance: ShapeeApplication?
            get() = INSTANCE
    }

}
