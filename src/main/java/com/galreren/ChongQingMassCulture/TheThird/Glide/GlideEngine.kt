/*
 * Adapts Glide to an image-engine interface, so another component can request photos, GIFs and
 * cached bitmaps by Uri. Each load method builds a Glide request bound to the given Context and
 * sends the result straight into the ImageView. getCacheBitmap instead waits for a decoded Bitmap.
 * One shared instance is created lazily and handed out through the companion's get().
 */
package com.galreren.ChongQingMassCulture.TheThird.Glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.huantansheng.easyphotos.engine.ImageEngine

class GlideEngine : ImageEngine {

    companion object {
        /**
         * The getter creates the engine on first read, so it never returns null and the !! in
         * get() cannot throw.
         */
        private var instance: GlideEngine? = null
            get() {
                if (field == null) {
                    field = GlideEngine()
                }
                return field
            }
            private set

        @Synchronized
        fun get(): GlideEngine = instance!!
    }

    @SuppressLint("CheckResult")
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    @SuppressLint("CheckResult")
    override fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView) {
        // asBitmap decodes only the GIF's first frame, giving a still image.
        Glide.with(context)
            .asBitmap()
            .load(gifUri)
            .into(imageView)
    }

    @SuppressLint("CheckResult")
    override fun loadGif(context: Context, gifUri: Uri, imageView: ImageView) {
        Glide.with(context)
            .asGif()
            .load(gifUri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    @SuppressLint("CheckResult")
    override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap? {
        // get() blocks the calling thread until decoding ends, and Glide refuses this call on the
        // main thread.
        return Glide.with(context)
            .asBitmap()
            .load(uri)
            .submit(width, height)
            .get()
    }

}
