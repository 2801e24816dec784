package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * Stand-in for the EasyPhotos picker library's entry point (com.huantansheng.easyphotos.EasyPhotos):
 * builds a request and opens [PickerActivity], which uses the system camera / document picker.
 * The result comes back to the caller's onActivityResult under [RESULT_PHOTOS] as an ArrayList<Photo>.
 */
object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    fun createCamera(activity: Activity): AlbumBuilder =
        AlbumBuilder(activity, PickerActivity.MODE_CAMERA)

    /** The system picker shows its own thumbnails and has no camera entry, so showCamera and imageEngine go unused. */
    fun createAlbum(activity: Activity, showCamera: Boolean, imageEngine: ImageEngine): AlbumBuilder =
        AlbumBuilder(activity, PickerActivity.MODE_ALBUM)
}

/** 拍照/相册请求的构建器 */
class AlbumBuilder internal constructor(private val activity: Activity, private val mode: String) {
    private var authority: String? = null
    private var count = 1

    fun setFileProviderAuthority(authority: String): AlbumBuilder {
        this.authority = authority
        return this
    }

    fun setCount(count: Int): AlbumBuilder {
        this.count = count
        return this
    }

    fun start(requestCode: Int) {
        val intent = Intent(activity, PickerActivity::class.java)
            .putExtra(PickerActivity.EXTRA_MODE, mode)
            .putExtra(PickerActivity.EXTRA_AUTHORITY, authority)
            .putExtra(PickerActivity.EXTRA_COUNT, count)
        activity.startActivityForResult(intent, requestCode)
    }
}
