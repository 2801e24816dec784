package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

/**
 * Stand-in for the EasyPhotos picker screens: a layout-less activity that hands the request to the
 * system camera (ACTION_IMAGE_CAPTURE into a FileProvider file) or the system picker (ACTION_GET_CONTENT,
 * copied into the cache dir), then returns the photos under [EasyPhotos.RESULT_PHOTOS].
 */
class PickerActivity : Activity() {

    companion object {
        internal const val EXTRA_MODE = "com.huantansheng.easyphotos.MODE"
        internal const val EXTRA_AUTHORITY = "com.huantansheng.easyphotos.AUTHORITY"
        internal const val EXTRA_COUNT = "com.huantansheng.easyphotos.COUNT"
        internal const val MODE_CAMERA = "camera"
        internal const val MODE_ALBUM = "album"

        private const val REQUEST_CAMERA = 1
        private const val REQUEST_ALBUM = 2
    }

    // 相机写入的文件
    private var cameraFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra(EXTRA_MODE) == MODE_CAMERA) openCamera() else openAlbum()
    }

    private fun openCamera() {
        val file = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        cameraFile = file
        val uri = FileProvider.getUriForFile(this, intent.getStringExtra(EXTRA_AUTHORITY)!!, file)
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(capture, REQUEST_CAMERA)
    }

    private fun openAlbum() {
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(EXTRA_COUNT, 1) > 1)
        startActivityForResult(pick, REQUEST_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photos = ArrayList<Photo>()
        if (requestCode == REQUEST_CAMERA) {
            val file = cameraFile
            if (resultCode == RESULT_OK && file != null) {
                photos.add(Photo(file.path))
            } else {
                file?.delete() // 取消拍照，删掉空文件
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            for (uri in pickedUris(data)) {
                // Each pick is copied into cacheDir, so the returned path points at a private
                // copy, unlike EasyPhotos, which reports the original image's path.
                photos.add(Photo(copyToCache(uri).path))
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos))
        }
        finish()
    }

    /** clipData (at most count items) when several were picked, else the single data uri. */
    private fun pickedUris(data: Intent): List<Uri> {
        val clip = data.clipData
        if (clip != null) {
            val count = intent.getIntExtra(EXTRA_COUNT, 1)
            // Picks beyond count are dropped here without notice, after the system picker has
            // already allowed them, whereas EasyPhotos' own album limits the selection while the
            // user picks.
            return (0 until minOf(clip.itemCount, count)).map { clip.getItemAt(it).uri }
        }
        return listOfNotNull(data.data)
    }

    private fun copyToCache(uri: Uri): File {
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
        val file = File.createTempFile("IMG_", ".$ext", cacheDir)
        contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
