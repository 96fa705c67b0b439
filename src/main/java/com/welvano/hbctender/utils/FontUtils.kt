/*
 * Caches Typefaces loaded from app assets, keyed by font file name. Each font file is therefore
 * read once per process, and later calls return the same object.
 */
package com.welvano.hbctender.utils

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface

import java.util.HashMap

object FontUtils {
    private val ourCache = HashMap<String, Typeface>()
    /**
     * Holds the AssetManager of the first Context passed in and reuses it for every later load,
     * whatever Context those calls pass.
     */
    private var ourAssetManager: AssetManager? = null
    fun getTypeface(context: Context, fontName: String): Typeface {
        if (!ourCache.containsKey(fontName)) {
            val myTypeface = Typeface.createFromAsset(getAssetManager(context), fontName)
            ourCache[fontName] = myTypeface
        }
        // The non-null assertion holds because the branch above always stores an entry for
        // fontName.
        return ourCache[fontName]!!
    }

    private fun getAssetManager(context: Context): AssetManager {
        if (ourAssetManager == null) {
            ourAssetManager = context.assets
        }
        return ourAssetManager!!
    }
}
