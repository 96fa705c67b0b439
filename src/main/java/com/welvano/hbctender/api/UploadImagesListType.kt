/*
 * Gson TypeToken that keeps the ArrayList<Image> element type for deserializing a list of images.
 */
package com.welvano.hbctender.api

import com.welvano.hbctender.models.Image
import com.google.gson.reflect.TypeToken

class UploadImagesListType internal constructor() : TypeToken<ArrayList<Image>>()
