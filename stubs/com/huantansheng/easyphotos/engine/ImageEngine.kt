package com.huantansheng.easyphotos.engine

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/**
 * Stand-in for EasyPhotos' image-loading hook: the four loads the app's GlideEngine supplies.
 */
interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)

    fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView)

    fun loadGif(context: Context, gifUri: Uri, imageView: ImageView)

    fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap?
}
